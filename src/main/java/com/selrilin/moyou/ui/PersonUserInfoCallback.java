/*
 * Relays the profile request's outcome to the person screen's handler: success posts code 15 with
 * the JSON string, which PersonHandler parses into a UserEntity, and failure an empty code 16.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class PersonUserInfoCallback extends ResponseCallback<String>{

	final PersonActivity personActivity;

	PersonUserInfoCallback(PersonActivity activity) {
		this.personActivity = activity;
	}

	@Override
	public void onSuccess(String data) {
		Message msg = personActivity.handler.obtainMessage();
		msg.what = 15;
		msg.obj = data;
		personActivity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(IOException e) {
		personActivity.handler.sendEmptyMessage(16);
	}
}
