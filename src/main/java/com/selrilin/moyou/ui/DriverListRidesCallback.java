package com.selrilin.moyou.ui;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * getUserRides page, handed to the list's handler (1, or 2 on failure).
 */
class DriverListRidesCallback extends ResponseCallback<String> {

    final DriverListActivity activity;

    DriverListRidesCallback(DriverListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.handler.obtainMessage(1, result).sendToTarget();
    }

    @Override
    public void onFailure(IOException e) {
        // Failure carries no payload, and the handler's case 2 reads no obj.
        activity.handler.sendEmptyMessage(2);
    }
}
