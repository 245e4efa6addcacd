/*
 * Relays the report request's outcome to the person screen's handler: success posts code 11 with
 * the response, which PersonHandler turns into a report-success toast, and failure an empty code
 * 12.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class PersonReportCallback extends ResponseCallback<String> {
	final PersonActivity personActivity;

	PersonReportCallback(PersonActivity activity) {
		this.personActivity = activity;
	}

	@Override
	public void onSuccess(String data) {
		Message msg = personActivity.handler.obtainMessage();
		msg.what = 11;
		msg.obj = data;
		personActivity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(IOException e) {
		personActivity.handler.sendEmptyMessage(12);
	}
}
