/*
 * Downloads the url passed in the start intent, but first checks the system download provider. If
 * the provider is disabled, the service asks the user to enable it and opens that provider's
 * settings instead of downloading.
 */
package com.selrilin.moyou.services;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.Toast;

import com.selrilin.moyou.utils.DownloadUtil;

public class DownService extends Service {

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A sticky restart after the process was killed comes without an intent.
		if (intent == null) {
			return;
		}
		String url = intent.getStringExtra("url");
		final PackageManager packageManager = getPackageManager();
		// All three disabled states count as off; any other state, whether default or enabled,
		// goes straight to the download.
		int state = packageManager
				.getApplicationEnabledSetting("com.android.providers.downloads");
		if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
				|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
				|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
			Toast.makeText(DownService.this, "请允许打开系统下载功能：点击\"启用\"按钮", Toast.LENGTH_LONG).show();
			try {
				// Open the specific App Info page:
				Intent newIntent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				newIntent.setData(Uri
						.parse("package:"
								+ "com.android.providers.downloads"));
				// NEW_TASK is required to start an activity from a Service context.
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(newIntent);
			} catch (ActivityNotFoundException e) {
				// Open the generic Apps page:
				Intent newIntent = new Intent(
						Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
				// Used when the app details screen cannot be opened: the general app list is shown
				// instead.
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(newIntent);
			}
		} else {
			// The url is null if the intent lacked the "url" extra.
			DownloadUtil down = new DownloadUtil(DownService.this);
			down.remove();
			down.start(url);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only as a started service.
		return null;
	}

}
