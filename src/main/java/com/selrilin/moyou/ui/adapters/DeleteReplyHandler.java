/*
 * Applies the outcome of a reply delete on this handler's thread: what 1 carries the response
 * text, and what 2 marks a failed request. A response containing "result":1 shows a success toast,
 * removes the selected reply from the list and refreshes the adapter; any other response shows a
 * failure toast.
 */
package com.selrilin.moyou.ui.adapters;

import android.os.Handler;
import android.os.Message;

class DeleteReplyHandler extends Handler {
	final TopicReplyAdapter adapter;

	DeleteReplyHandler(TopicReplyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (adapter.activity != null) {
			switch (msg.what) {
			case 1:
				if (msg.obj.toString().contains("\"result\":1")) {
					adapter.activity.showToast("删除成功");
					if (adapter.selectedPosition == -1
							&& adapter.replies.size() - 1 > adapter.selectedPosition) {
						return;
					}
					adapter.replies.remove(adapter.selectedPosition);
					adapter.notifyDataSetChanged();
				} else {
					adapter.activity.showToast("删除失败");
				}
				break;
			case 2:
				adapter.activity.showToast("删除失败");
				break;
			}
		}
	}
}
