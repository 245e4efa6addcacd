/*
 * Reports the verification code request's outcome to the info completion screen's UI handler.
 * Success sends what 3 with the response text, and IO failure sends what 4.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class InfoCompleteCodeCallback extends ResponseCallback<String> {
	
	final InfoCompleteActivity activity;
	
	InfoCompleteCodeCallback(InfoCompleteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String result) {
		// The base callback runs first, then the message is posted.
		super.onSuccess(result);
		Message message = activity.uiHandler.obtainMessage();
		message.what = 3;
		message.obj = result;
		activity.uiHandler.sendMessage(message);
	}

	@Override
	public void onFailure(IOException e) {
		super.onFailure(e);
		Message message = activity.uiHandler.obtainMessage();
		message.what = 4;
		activity.uiHandler.sendMessage(message);
	}
}
