/*
 * Forwards the delete request's outcome to the image activity's handler: the response text as what
 * 15 on success, or an empty what 16 on IO failure. The callbacks only post messages and do no UI
 * work themselves.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class GroupSettingImageDeleteCallback extends ResponseCallback<String> {

	final GroupSettingImageActivity activity;
	
	GroupSettingImageDeleteCallback(GroupSettingImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String result) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 15;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(IOException e) {
		activity.handler.sendEmptyMessage(16);
	}
}
