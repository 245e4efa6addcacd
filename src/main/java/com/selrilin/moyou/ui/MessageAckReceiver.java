/*
 * Handles a broadcast that names a message id and a sender. It finds that sender's conversation in
 * the chat SDK, sets isAcked on the message if the message exists, and then refreshes the chat
 * list.
 */
package com.selrilin.moyou.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class MessageAckReceiver extends BroadcastReceiver {

    final ChatActivity activity;

    MessageAckReceiver(ChatActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msgid = intent.getStringExtra("msgid");
        String from = intent.getStringExtra("from");
        EMConversation conversation = EMChatManager.getInstance().getConversation(from);
        if (conversation != null) {
            // 把message设为已读
            EMMessage msg = conversation.getMessage(msgid);

            if (msg != null) {
                msg.isAcked = true;
            }
        }
        // The refresh runs even when no conversation or message was found.
        activity.adapter.notifyDataSetChanged();
    }

}
