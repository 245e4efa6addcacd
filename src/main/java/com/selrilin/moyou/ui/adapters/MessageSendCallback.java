/*
 * Forwards both the success and the error of a message send to adapter.postUpdate, with the same
 * message and holder. Neither the error code nor the error text is passed on, and progress reports
 * are ignored.
 */
package com.selrilin.moyou.ui.adapters;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * 发送回调类
 */
class MessageSendCallback implements EMCallBack {

    final ChatMessageAdapter adapter;
    final EMMessage message;
    final ChatMessageAdapter.MessageViewHolder holder;

    MessageSendCallback(ChatMessageAdapter adapter, EMMessage message,
                        ChatMessageAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.postUpdate(message, holder);
    }

    @Override
    public void onError(int code, String error) {
        adapter.postUpdate(message, holder);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
