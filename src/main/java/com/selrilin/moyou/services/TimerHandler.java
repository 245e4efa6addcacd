package com.selrilin.moyou.services;

import android.os.Handler;
import android.os.Message;

/**
 * Counts the ride's seconds in the service: message 0 marks it recording, adds one second and books
 * the next message a second later, so one chain runs however often it is started.
 */
class TimerHandler extends Handler {

    final RecordService service;

    TimerHandler(RecordService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other codes are ignored. Every message 0, a fresh start included, counts a second at
        // once before booking the next.
        if (msg.what == 0) {
            service.isRecording = true;
            service.elapsedSeconds++;
            removeMessages(0);
            sendEmptyMessageDelayed(0, 1000);
        }
    }
}
