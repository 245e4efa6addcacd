package com.selrilin.moyou.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends actions to the app server (BASE + "app.php?action=NAME") off the main thread and answers on
 * the main thread. The server's address is the system property "moyou.server".
 */
public class HttpClient {

	public static final String SERVER_PROPERTY = "moyou.server";
	private static final String DEFAULT_SERVER = "http://localhost:8080/";
	private static final int TIMEOUT = 15000;
	/**
	 * With a cached pool, each request runs on a new or reused thread, and concurrent requests
	 * have no cap.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper so callbacks can touch views.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static String baseUrl() {
		String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
		// Adds a missing trailing slash, so a base "x" becomes "x/".
		return base.endsWith("/") ? base : base + "/";
	}

	public static String actionUrl(String action) {
		// action goes into the query unencoded, so it must be a plain name.
		return baseUrl() + "app.php?action=" + action;
	}

	/** GET with the parameters in the query. */
	public static void request(String action, Map<String, String> params, ResponseCallback<String> callback) {
		execute(action, params, false, callback);
	}

	/** POST with the parameters as a form. */
	public static void post(String action, Map<String, String> params, ResponseCallback<String> callback) {
		execute(action, params, true, callback);
	}

	/** POST whose answer only goes to the callback. */
	public static void send(String action, Map<String, String> params, ResponseCallback<String> callback) {
		// This sends the same request as post; the name only tells callers apart.
		execute(action, params, true, callback);
	}

	private static void execute(final String action, final Map<String, String> params, final boolean post,
			final ResponseCallback<String> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String body = fetch(action, params, post);
					deliverSuccess(action, body, callback);
				} catch (IOException e) {
					deliverFailure(action, e, callback);
				}
			}
		});
	}

	private static String fetch(String action, Map<String, String> params, boolean post) throws IOException {
		String form = encode(params);
		// GET appends the form after the action with '&'. POST and empty forms add nothing to the
		// URL.
		String url = actionUrl(action) + (post || form.isEmpty() ? "" : "&" + form);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			if (post) {
				// Must be set before getOutputStream, or the body cannot be written.
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			// Any status but 200, even another 2xx, becomes a failure.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			return read(connection.getInputStream());
		} finally {
			// Runs on both paths, so the connection is released after errors too.
			connection.disconnect();
		}
	}

	static String encode(Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Null values are sent empty, so {a=null, b=2} gives "a=&b=2".
				String value = entry.getValue() == null ? "" : entry.getValue();
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return form.toString();
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 whatever the response header says.
		return out.toString("UTF-8");
	}

	static void deliverSuccess(final String action, final String body, final ResponseCallback<String> callback) {
		// With no callback, the answer is dropped.
		if (callback == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// All three success hooks fire, in this order, for every answer.
				callback.onSuccess(body);
				callback.onHandleResponse(body);
				callback.onComplete(action, body, null);
			}
		});
	}

	static void deliverFailure(final String action, final IOException error, final ResponseCallback<String> callback) {
		if (callback == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A null message becomes the text "null".
				String message = String.valueOf(error.getMessage());
				// Every failure hook fires, then onComplete gets a null body and the error.
				callback.onFailure(error);
				callback.onFailure(message);
				callback.onFailure(-1, message);
				callback.onError(message);
				callback.onComplete(action, null, error);
			}
		});
	}
}
