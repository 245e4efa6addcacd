package com.selrilin.moyou.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Phone book helpers.
 */
public class ContactsUtils {

	/** True when the app may read the phone book. */
	public static boolean hasContactsPermission(Context context) {
		// Outside an IPC call, this checks the app's own grant.
		return context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
				== PackageManager.PERMISSION_GRANTED;
	}
}
