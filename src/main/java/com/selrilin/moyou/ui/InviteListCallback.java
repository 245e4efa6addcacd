/*
 * Forwards the invite list fetch to the invite activity's handler. Success sends what 15 with the
 * response text, and IO failure sends an empty what 16.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class InviteListCallback extends ResponseCallback<String> {
	
	final InviteActivity activity;
	
	InviteListCallback(InviteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String result) {
		Message msg = activity.handler.obtainMessage();
		msg.obj = result;
		msg.what = 15;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(IOException e) {
		activity.handler.sendEmptyMessage(16);
	}
}
