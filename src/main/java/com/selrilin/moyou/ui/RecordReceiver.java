package com.selrilin.moyou.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the recording service's figures to the ride screen.
 */
class RecordReceiver extends BroadcastReceiver {

    /**
     * The activity keeps the logic. This receiver only forwards each broadcast to it.
     */
    final RecordActivity activity;

    RecordReceiver(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handleRecordBroadcast(intent);
    }
}
