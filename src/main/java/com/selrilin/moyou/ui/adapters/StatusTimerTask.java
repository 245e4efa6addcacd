/*
 * Fires on the Timer's own thread, so it changes no views itself and instead posts a
 * StatusTimerRunnable to the adapter's handler. The timer is kept so that the runnable can cancel
 * it once the status settles.
 */
package com.selrilin.moyou.ui.adapters;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 状态定时器任务
 */
class StatusTimerTask extends TimerTask {

    final ChatMessageAdapter adapter;
    final ChatMessageAdapter.MessageViewHolder holder;
    final EMMessage message;
    final Timer timer;

    StatusTimerTask(ChatMessageAdapter adapter,
                    ChatMessageAdapter.MessageViewHolder holder,
                    EMMessage message, Timer timer) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        adapter.handler.post(new StatusTimerRunnable(this));
    }
}
