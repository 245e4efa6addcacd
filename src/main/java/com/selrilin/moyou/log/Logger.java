package com.selrilin.moyou.log;

import android.util.Log;

/**
 * Debug log of the app; a null message is logged as "null".
 */
public class Logger {

	private static final String TAG = "moyou";

	public static void log(String msg) {
		// Log.d needs a non-null message, hence String.valueOf on msg.
		Log.d(TAG, String.valueOf(msg));
	}
}
