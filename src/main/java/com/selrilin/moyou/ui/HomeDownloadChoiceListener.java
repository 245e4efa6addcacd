/*
 * Acts on the user's choice in a download prompt from the home screen. Index 0 declines and index
 * 1 starts the download service with the given URL.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;

import com.selrilin.moyou.callback.SelectListener;
import com.selrilin.moyou.services.DownService;

class HomeDownloadChoiceListener implements SelectListener {

	final HomeActivity activity;
	final boolean finishAfter;
	final String downloadUrl;
	
	HomeDownloadChoiceListener(HomeActivity activity, boolean finishAfter, String downloadUrl) {
		this.activity = activity;
		this.finishAfter = finishAfter;
		this.downloadUrl = downloadUrl;
	}
	
	@Override
	public void onSelect(int index) {
		switch (index) {
		case 0:
			// Declining closes the home activity only when the prompt was built with finishAfter
			// set.
			if (finishAfter) {
				activity.finish();
			}
			break; 
		case 1:
			Intent downloadIntent = new Intent(activity, DownService.class);
			downloadIntent.putExtra("url", downloadUrl);
			activity.startService(downloadIntent);
			break; 
		// Any other index does nothing.
		default:
			break;
		}
	}
}
