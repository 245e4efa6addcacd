/*
 * Reads and writes booleans, strings and ints in one private SharedPreferences file; each write is
 * committed synchronously and its success is returned. The first call with a non-null context
 * caches the preferences in a static field, and later calls reuse it whatever context they pass. A
 * null context makes writes return false and reads return false, "" or 0, and reads with a null
 * key return the same defaults.
 */
package com.selrilin.moyou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储处理，不支持list
 */
public class PreferencesUtil {

	private static SharedPreferences sharedPreferences;
	private static final String PREFS_NAME = "com_selrilin_moto";

	private static SharedPreferences getPreferences(Context context) {
		if (context == null) {
			return null;
		}
		// Set only once; contexts passed later do not replace it.
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		if (getPreferences(context) == null) {
			return false;
		}
		// commit() writes synchronously and returns whether the write succeeded.
		return getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		if (key == null || getPreferences(context) == null) {
			return false;
		}
		return getPreferences(context).getBoolean(key, false);
	}

	public static boolean putString(Context context, String key, String value) {
		if (getPreferences(context) == null) {
			return false;
		}
		return getPreferences(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		String str = "";
		if (key == null || getPreferences(context) == null) {
			return str;
		}
		return getPreferences(context).getString(key, "");
	}

	public static boolean putInt(Context context, String key, int value) {
		if (getPreferences(context) == null)
			return false;
		return getPreferences(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		int defaultID = 0;
		if (key == null || getPreferences(context) == null) {
			return defaultID;
		}
		return getPreferences(context).getInt(key, defaultID);
	}

	public static void clear(Context context) {
		if (getPreferences(context) == null) {
			return;
		}
		// Removes every key in the file, not only keys written through this class.
		getPreferences(context).edit().clear().commit();
	}
}
