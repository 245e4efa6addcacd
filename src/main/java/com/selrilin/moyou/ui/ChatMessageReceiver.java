/*
 * Marks one chat message as delivered. It reads the message id and sender from the intent extras,
 * looks up the sender's conversation in EMChatManager, flags the message and then redraws the
 * ChatActivity's list.
 */
package com.selrilin.moyou.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class ChatMessageReceiver extends BroadcastReceiver {
	final ChatActivity chatActivity;

	ChatMessageReceiver(ChatActivity activity) {
		super();
		chatActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msgId = intent.getStringExtra("msgid");
		String from = intent.getStringExtra("from");
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(from);
		if (conversation != null) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null)
				message.isDelivered = true;
		}
		// The adapter is notified even when the conversation or the message is not found.
		chatActivity.adapter.notifyDataSetChanged();
	}
}
