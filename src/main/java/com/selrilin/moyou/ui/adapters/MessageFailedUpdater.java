package com.selrilin.moyou.ui.adapters;

import android.view.View;

/**
 * 消息发送失败更新
 */
class MessageFailedUpdater implements Runnable {

    final PostSendCallback callback;

    MessageFailedUpdater(PostSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The failure mark replaces the spinner.
        callback.holder.progress.setVisibility(View.GONE);
        callback.holder.status.setVisibility(View.VISIBLE);
        // The delivered label may be null, so it is checked before being hidden.
        if (callback.holder.delivered != null) {
            callback.holder.delivered.setVisibility(View.GONE);
        }
    }
}
