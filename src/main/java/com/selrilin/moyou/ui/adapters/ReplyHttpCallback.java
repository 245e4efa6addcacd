/*
 * Turns the delete request's HTTP outcome into handler messages: on success it sends what 1 with
 * the response body, and on IOException it sends an empty what 2.
 */
package com.selrilin.moyou.ui.adapters;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class ReplyHttpCallback extends ResponseCallback<String> {

	final TopicReplyAdapter adapter;

	ReplyHttpCallback(TopicReplyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(String response) {
		Message msg = adapter.handler.obtainMessage();
		msg.what = 1;
		msg.obj = response;
		adapter.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(IOException ex) {
		adapter.handler.sendEmptyMessage(2);
	}
}
