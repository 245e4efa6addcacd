/*
 * Receives the outcome of a message send and posts the row update to the adapter's handler, so
 * view changes run on that handler's thread and not on the callback's. Success posts a
 * MessageSentUpdater and failure posts a MessageFailedUpdater, each reading the message and holder
 * from this object.
 */
package com.selrilin.moyou.ui.adapters;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * 发送后回调
 */
class PostSendCallback implements EMCallBack {

    final ChatMessageAdapter adapter;
    final EMMessage message;
    final ChatMessageAdapter.MessageViewHolder holder;

    PostSendCallback(ChatMessageAdapter adapter, EMMessage message,
                     ChatMessageAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.handler.post(new MessageSentUpdater(this));
    }

    @Override
    public void onError(int code, String error) {
        adapter.handler.post(new MessageFailedUpdater(this));
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
