package com.selrilin.moyou.ui;

import com.selrilin.moyou.http.ResponseCallback;

/**
 * gradOrder reply of a row, handed to the list's handler (3).
 */
class DriverListGrabCallback extends ResponseCallback<String> {

    final DriverListActivity activity;

    DriverListGrabCallback(DriverListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // The reply goes through the handler, whose case 3 owns the row update.
        activity.handler.obtainMessage(3, result).sendToTarget();
    }
}
