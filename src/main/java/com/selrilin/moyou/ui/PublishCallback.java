/*
 * Forwards the publish request's outcome to the publish screen's handler after the base callback
 * runs: code 1 carries the response string and code 2 signals failure with no payload, and
 * PublishHandler reads both.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class PublishCallback extends ResponseCallback<String> {

	final PublishActivity publishActivity;

	PublishCallback(PublishActivity activity) {
		this.publishActivity = activity;
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		Message msg = this.publishActivity.handler.obtainMessage();
		msg.what = 1;
		msg.obj = response;
		this.publishActivity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(IOException e) {
		super.onFailure(e);
		Message msg = this.publishActivity.handler.obtainMessage();
		msg.what = 2;
		this.publishActivity.handler.sendMessage(msg);
	}
}
