package com.selrilin.moyou.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the ride tracked while the screen is off: the wake lock is taken and the location alarm
 * restarts tracking every two seconds; with the screen on again the alarm is cancelled.
 */
class ScreenReceiver extends BroadcastReceiver {

    final RecordService service;

    ScreenReceiver(RecordService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The wake lock is taken before the alarm is set; screen on only cancels the alarm here,
        // and other actions are ignored.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            service.acquireWakeLock();
            service.startLocationAlarm();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            service.cancelLocationAlarm();
        }
    }
}
