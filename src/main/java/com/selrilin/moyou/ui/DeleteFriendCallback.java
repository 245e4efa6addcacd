/*
 * Relays an HTTP result to the person screen's handler: success posts code 8 with the response
 * string, failure an empty code 9, which PersonHandler's switch treats as delete succeeded or
 * delete failed.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class DeleteFriendCallback extends ResponseCallback<String> {
	final PersonActivity personActivity;

	DeleteFriendCallback(PersonActivity activity) {
		this.personActivity = activity;
	}

	@Override
	public void onSuccess(String data) {
		Message msg = personActivity.handler.obtainMessage();
		msg.what = 8;
		msg.obj = data;
		personActivity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(IOException e) {
		personActivity.handler.sendEmptyMessage(9);
	}
}
