package com.selrilin.moyou.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.selrilin.moyou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app's update into Downloads/moyou.apk on a thread of its own, showing the progress in a
 * notification; a new download replaces the one in progress.
 */
public class DownloadUtil {

	private static final int NOTIFICATION_ID = 24;
	/**
	 * This field is static, so remove() on any instance stops a download started through another.
	 */
	private static Thread current;
	private final Context context;
	private final NotificationManager manager;

	public DownloadUtil(Context context) {
		// The application context is kept so the download thread holds no activity.
		this.context = context.getApplicationContext();
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Where the update is saved. */
	public static File getFile() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "moyou.apk");
	}

	/** Stops the previous update download, if there is one, and drops its file and notification. */
	public void remove() {
		if (current != null) {
			// An interrupt only sets a flag, and the download loop checks it after each read and
			// returns there.
			current.interrupt();
			current = null;
		}
		getFile().delete();
		manager.cancel(NOTIFICATION_ID);
	}

	public void start(final String url) {
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle(context.getString(R.string.app_name))
				.setContentText("正在下载新版本").setOngoing(true).setProgress(100, 0, false);
		manager.notify(NOTIFICATION_ID, builder.build());
		current = new Thread("update-download") {
			@Override
			public void run() {
				boolean done = download(url, builder);
				// An interrupted download posts no final text; remove() cancels its notification
				// instead.
				if (!isInterrupted()) {
					builder.setOngoing(false).setProgress(0, 0, false).setContentText(done ? "下载完成" : "下载失败");
					manager.notify(NOTIFICATION_ID, builder.build());
				}
			}
		};
		current.start();
	}

	private boolean download(String url, NotificationCompat.Builder builder) {
		File file = getFile();
		// This creates the Downloads folder if it is missing.
		file.getParentFile().mkdirs();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The length is -1 when the server sends none, and then the bar stays at 0 until the
			// end.
			int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read, count = 0, percent = 0;
				while ((read = in.read(buffer)) != -1) {
					if (Thread.currentThread().isInterrupted()) {
						return false;
					}
					out.write(buffer, 0, read);
					count += read;
					// The multiplication uses 100L so count * 100 cannot overflow int. The
					// notification is posted only when the whole percent rises, so a 1,000,000
					// byte file posts at most 100 updates.
					if (total > 0 && count * 100L / total > percent) {
						percent = (int) (count * 100L / total);
						manager.notify(NOTIFICATION_ID, builder.setProgress(100, percent, false).build());
					}
				}
				return true;
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
