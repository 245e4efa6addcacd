package com.selrilin.moyou.http;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Multipart uploads to the app server. The callers' URLs name the action (".../app.php?action=X"); the
 * request goes to that action on the server setting of HttpClient. File lists end with a marker entry
 * that is not sent. The callback is answered on the upload thread.
 */
public class NetWorkUtils {

	private final Context context;

	public NetWorkUtils(Context context) {
		this.context = context;
	}

	static String serverUrl(String url) {
		int pathStart = url.indexOf("app.php");
		// Keeps the part from "app.php" on and puts it on the configured server, so
		// ".../old/app.php?action=X" becomes the base plus "app.php?action=X". URLs without
		// "app.php" go out unchanged.
		return pathStart < 0 ? url : HttpClient.baseUrl() + url.substring(pathStart);
	}

	public void request(Context ctx, String url, List<String> files, boolean compress,
			List<? extends NameValuePair> params, ResponseCallback<String> callback) {
		// Returns at once; a new thread for each call does the upload.
		new UploadThread(this, serverUrl(url), params, files, callback).start();
	}

	public void upload(Context ctx, String url, List<String> files, boolean compress,
			List<? extends NameValuePair> params, ResponseCallback<String> callback) {
		request(ctx, url, files, compress, params, callback);
	}

	public void uploadFiles(Context ctx, String url, List<String> files, boolean compress,
			List<? extends NameValuePair> params, ResponseCallback<String> callback) {
		request(ctx, url, files, compress, params, callback);
	}

	public void post(String url, List<? extends NameValuePair> params, ResponseCallback<String> callback) {
		// A plain form post with no files.
		request(context, url, new ArrayList<String>(), false, params, callback);
	}

	/** Sends the bitmap as the one file of the request, stored first as a file with the extension. */
	public void uploadBitmap(Context ctx, String url, Bitmap bitmap, String fieldName, String extension,
			boolean compress, List<? extends NameValuePair> params, ResponseCallback<String> callback) {
		List<String> files = new ArrayList<String>();
		try {
			// The file is named fieldName.extension in the cache dir, so a second upload with the
			// same name overwrites it.
			File file = new File(context.getCacheDir(), fieldName + "." + extension);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			files.add(file.getAbsolutePath());
		} catch (IOException e) {
			// On a write failure the callback hears it on the calling thread and nothing is sent.
			callback.onFailure(e);
			return;
		}
		// End marker, not sent as a file.
		files.add("");
		request(ctx, url, files, compress, params, callback);
	}
}
