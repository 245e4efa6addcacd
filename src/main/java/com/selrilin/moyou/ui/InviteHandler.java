package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Handles the invite screen's network results on the handler's thread. It applies an accepted or
 * refused invite to the selected contact and parses the fetched contact list. A failed fetch shows
 * a toast.
 */
class InviteHandler extends Handler {

	final InviteActivity activity;
	
	InviteHandler(InviteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.hideLoading();
		switch (msg.what) {
		case 1:
			String result = msg.obj.toString();
			if (activity.checkResponse(result)) {
				// A selectedPosition of -1 means no row is awaiting a reply, so the result is not
				// applied.
				if (activity.selectedPosition != -1) {
					// Type 0 (refuse) sets accept type 2 and any other type sets 1.
					if (activity.replyType == 0) {
						activity.contacts.get(activity.selectedPosition)
								.setAcceptType(2);
					} else {
						activity.contacts.get(activity.selectedPosition)
								.setAcceptType(1);
					}
					activity.contactChanged = true;
					// Tells other screens listening for this action that an invite entry should be
					// removed.
					Intent intent = new Intent("home_contacts_add");
					intent.putExtra("remove", true);
					activity.sendBroadcast(intent);
					activity.adapter.notifyDataSetChanged();
				}
			}
			// Reset whether or not the response passed, so a later result cannot update a stale
			// row.
			activity.selectedPosition = -1;
			break;
		case 15:
			result = msg.obj.toString();
			if (activity.checkResponse(result)) {
				activity.parseContactList(result);
			}
			break;
		case 16:
			activity.showToast("获取失败");
			break;
		}
	}
}
