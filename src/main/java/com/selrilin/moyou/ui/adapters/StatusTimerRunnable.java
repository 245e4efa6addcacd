/*
 * Runs on each timer tick and keeps progress visible until the message status settles. SUCCESS
 * hides progress, while FAIL hides progress and shows the failure status; both cancel the timer.
 */
package com.selrilin.moyou.ui.adapters;

import android.view.View;

import com.easemob.chat.EMMessage;

/**
 * 状态定时器 Runnable
 */
class StatusTimerRunnable implements Runnable {

    final StatusTimerTask task;

    StatusTimerRunnable(StatusTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.holder.progress.setVisibility(View.VISIBLE);
        // Any other status leaves progress showing, and the timer keeps firing.
        if (task.message.status == EMMessage.Status.SUCCESS) {
            task.holder.progress.setVisibility(View.GONE);
            task.timer.cancel();
        } else if (task.message.status == EMMessage.Status.FAIL) {
            task.holder.progress.setVisibility(View.GONE);
            task.holder.status.setVisibility(View.VISIBLE);
            task.timer.cancel();
        }
    }
}
