package com.selrilin.moyou.http;

import java.io.IOException;

/**
 * Answer of a server request. Every hook is empty; HttpClient calls each success hook with the reply
 * body, or each failure hook, on the main thread, so a subclass overrides the ones it needs.
 */
public abstract class ResponseCallback<T> {

	public void onStart() {
	}

	public void onSuccess(T result) {
	}

	public void onHandleResponse(String result) {
	}

	/**
	 * UploadThread calls this overload with a null exception, so an override must not dereference
	 * e.
	 */
	public void onFailure(IOException e) {
	}

	public void onFailure(String error) {
	}

	public void onFailure(int errorNo, String strMsg) {
	}

	public void onError(String message) {
	}

	public void onComplete(String actionName, String s, Exception error) {
	}
}
