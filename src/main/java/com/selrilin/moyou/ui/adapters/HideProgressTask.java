/*
 * Runs on the adapter's handler after a download succeeds and hides the row's progress bar, but
 * only for image messages whose row has one.
 */
package com.selrilin.moyou.ui.adapters;

import android.view.View;

import com.easemob.chat.EMMessage;

class HideProgressTask implements Runnable {

    /* Operation on UI */
    HideProgressTask(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.message.getType() == EMMessage.Type.IMAGE && callback.holder.progress != null) {
            callback.holder.progress.setVisibility(View.GONE);
        }
    }

    final DownloadCallback callback;
}
