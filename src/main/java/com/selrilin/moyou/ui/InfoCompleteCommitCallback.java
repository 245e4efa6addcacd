/*
 * Reports the profile commit request's outcome to the info completion screen's UI handler. Success
 * sends what 15 with the response text, and IO failure sends what 16.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class InfoCompleteCommitCallback extends ResponseCallback<String> {
	
	final InfoCompleteActivity activity;
	
	InfoCompleteCommitCallback(InfoCompleteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String result) {
		// The base callback runs first, then the message is posted.
		super.onSuccess(result);
		Message msg = activity.uiHandler.obtainMessage();
		msg.what = 15;
		msg.obj = result;
		activity.uiHandler.sendMessage(msg);
	}

	@Override
	public void onFailure(IOException e) {
		super.onFailure(e);
		Message message = activity.uiHandler.obtainMessage();
		message.what = 16;
		activity.uiHandler.sendMessage(message);
	}
}
