/*
 * Handles the confirm button of the reply-delete dialog by posting an editReplys request with the
 * selected reply's id and types set to 1, routing the response to the adapter's shared reply
 * callback. Nothing is sent unless selectedPosition lies within the reply list.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.DialogInterface;

import com.selrilin.moyou.http.HttpClient;

import java.util.HashMap;

class ConfirmDeleteListener implements
		android.content.DialogInterface.OnClickListener {

	final TopicReplyAdapter adapter;

	ConfirmDeleteListener(TopicReplyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (adapter.replies != null && adapter.selectedPosition >= 0
				&& adapter.replies.size() > adapter.selectedPosition) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", adapter.replies.get(adapter.selectedPosition).getId());
			params.put("types", "1");
			HttpClient.post("editReplys", params, adapter.replyCallback);
		}
	}
}
