package com.selrilin.moyou.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads the app's update with the system download manager; the id of the download in progress is
 * kept so that a new one replaces it.
 */
public class DownloadUtil {

	private static final String DOWNLOAD_ID = "update_download_id";
	private final Context context;
	private final DownloadManager manager;

	public DownloadUtil(Context context) {
		this.context = context;
		this.manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/** Cancels the previous update download, if there is one. */
	public void remove() {
		int id = PreferencesUtil.getInt2(context, DOWNLOAD_ID);
		if (id != 0) {
			manager.remove(id);
			PreferencesUtil.putInt2(context, DOWNLOAD_ID, 0);
		}
	}

	public void start(String url) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "moyou.apk");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setMimeType("application/vnd.android.package-archive");
		PreferencesUtil.putInt2(context, DOWNLOAD_ID, (int) manager.enqueue(request));
	}
}
