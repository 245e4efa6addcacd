/*
 * Receives download events for a received image. On success it posts HideProgressTask to the
 * adapter's handler, so the row's progress bar is hidden on that handler's thread; progress and
 * error events change nothing.
 */
package com.selrilin.moyou.ui.adapters;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class DownloadCallback implements EMCallBack {
    DownloadCallback(ChatMessageAdapter adapter, final EMMessage message, ChatMessageAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        // 在UI线程上更新
        adapter.handler.post(new HideProgressTask(this));
    }

    @Override
    public void onProgress(int progress, String status) {
        if (message.getType() == EMMessage.Type.IMAGE) {
        }
    }

    @Override
    public void onError(int code, String message) {
    }
    
    final ChatMessageAdapter adapter;
    final EMMessage message;
    final ChatMessageAdapter.MessageViewHolder holder;
}
