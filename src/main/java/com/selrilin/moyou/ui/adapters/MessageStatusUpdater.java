/*
 * Sets a message row's status views from the message's current status. SUCCESS gives the same
 * result as MessageSentUpdater and FAIL the same as MessageFailedUpdater. Any other status leaves
 * the row untouched, so a visible progress indicator stays visible.
 */
package com.selrilin.moyou.ui.adapters;

import android.view.View;

import com.easemob.chat.EMMessage;

/**
 * 消息状态更新任务
 */
class MessageStatusUpdater implements Runnable {

    final ChatMessageAdapter adapter;
    final EMMessage message;
    final ChatMessageAdapter.MessageViewHolder holder;

    MessageStatusUpdater(ChatMessageAdapter adapter, EMMessage message,
                         ChatMessageAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (message.status == EMMessage.Status.SUCCESS) {
            // Only one-to-one messages sent from this side get the pending delivered label; group
            // chats and received messages skip it.
            if (message.direct == EMMessage.Direct.SEND
                    && message.getChatType() != EMMessage.ChatType.GroupChat) {
                // The delivered label may be null, so it is checked before use.
                if (holder.delivered != null && !message.isDelivered && !message.isAcked) {
                    if (message.status == EMMessage.Status.SUCCESS) {
                        holder.delivered.setVisibility(View.VISIBLE);
                        holder.delivered.setText("发送中");
                    }
                }
            }
            holder.progress.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
        } else if (message.status == EMMessage.Status.FAIL) {
            holder.progress.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
            if (holder.delivered != null) {
                holder.delivered.setVisibility(View.GONE);
            }
        }
    }
}
