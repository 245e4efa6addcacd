package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * Forwards the join permission save result to the activity's handler as what 1 with the raw
 * response, or what 2 with no payload on IO failure.
 */
class GroupSettingJoinRequestCallback extends ResponseCallback<String> {

	final GroupSettingActivity activity;

	GroupSettingJoinRequestCallback(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		Message msg = activity.handler.obtainMessage();
		// 1 and 2 share this handler with 15/16 and 78/79, so they must stay distinct.
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(IOException e) {
		activity.handler.sendEmptyMessage(2);
	}
}
