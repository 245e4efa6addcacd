package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * Forwards the avatar upload result to the activity's handler as what 15 with the response text,
 * or what 16 when the request fails.
 */
class GroupSettingAvatarUploadCallback extends ResponseCallback<String> {
	
	final GroupSettingActivity activity;

	GroupSettingAvatarUploadCallback(GroupSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String result) { 
		Message msg = activity.handler.obtainMessage();
		// 15 and 16 must match the handler's cases and stay apart from 1, 2, 78 and 79, which this
		// activity's other callbacks use.
		msg.what = 15;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(IOException e) {
		activity.handler.sendEmptyMessage(16);
	}
}
