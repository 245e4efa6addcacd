package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the ride time: message 0 updates the time text and books the next update a second later,
 * so one chain runs however often it is started.
 */
class TimerHandler extends Handler {

    final RecordActivity activity;

    TimerHandler(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.updateElapsedTime();
            // Queued 0 messages are cleared first, so a second start still gives one update a
            // second.
            removeMessages(0);
            sendEmptyMessageDelayed(0, 1000);
        }
    }
}
