/*
 * Reports the invite reply request's outcome to the invite activity's handler. Success sends what
 * 1 with the response text, and IO failure sends an empty what 2.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class InviteAcceptCallback extends ResponseCallback<String> {
	
	final InviteActivity activity;
	
	InviteAcceptCallback(InviteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String result) {
		Message message = activity.handler.obtainMessage();
		message.what = 1;
		message.obj = result;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onFailure(IOException e) {
		activity.handler.sendEmptyMessage(2);
	}
}
