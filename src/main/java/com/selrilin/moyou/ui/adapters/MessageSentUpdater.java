/*
 * Runs on the adapter's handler after a send succeeds and settles the row's status views. For a
 * one-to-one message sent from this side with status SUCCESS that is neither delivered nor acked,
 * it shows the delivered label, if present, with a pending text. In every case it hides the
 * progress indicator and the failure status.
 */
package com.selrilin.moyou.ui.adapters;

import android.view.View;

import com.easemob.chat.EMMessage;

/**
 * 消息发送成功更新
 */
class MessageSentUpdater implements Runnable {

    final PostSendCallback callback;

    MessageSentUpdater(PostSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.message.direct == EMMessage.Direct.SEND
                && callback.message.getChatType() != EMMessage.ChatType.GroupChat) {
            // The delivered label is optional in the holder. Delivered or acked messages keep their current
            // label.
            if (callback.holder.delivered != null
                    && !callback.message.isDelivered
                    && !callback.message.isAcked
                    && callback.message.status == EMMessage.Status.SUCCESS) {
                callback.holder.delivered.setVisibility(View.VISIBLE);
                callback.holder.delivered.setText("发送中");
            }
        }
        callback.holder.progress.setVisibility(View.GONE);
        callback.holder.status.setVisibility(View.GONE);
    }
}
