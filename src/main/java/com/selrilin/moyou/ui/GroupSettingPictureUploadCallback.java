package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * Forwards the picture upload result to the activity's handler as what 78 with the response text,
 * or what 79 on IO failure.
 */
class GroupSettingPictureUploadCallback extends ResponseCallback<String> {
	
	final GroupSettingActivity activity; 

	GroupSettingPictureUploadCallback(GroupSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String result) { 
		Message msg = activity.handler.obtainMessage();
		// 78 and 79 share this handler with 1/2 and 15/16, so they must stay distinct.
		msg.what = 78;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(IOException e) {
		activity.handler.sendEmptyMessage(79);
	}
}
