package com.selrilin.moyou.ui;

import android.location.GpsStatus;

/**
 * GPS status of the ride screen; the screen takes its figures from the recording service, so a
 * status change needs nothing.
 */
class GpsStatusListener implements GpsStatus.Listener {

    /**
     * Only the constructor uses this field; the empty callback never reads it.
     */
    final RecordActivity activity;

    GpsStatusListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGpsStatusChanged(int event) {
    }
}
