package com.selrilin.moyou.ui.fragment;

import com.selrilin.moyou.http.ResponseCallback;

/**
 * gradOrder reply of the ride-sharing list, handed to the fragment's handler.
 */
class DriverHttpCallback extends ResponseCallback<String> {

    final DriverFragment fragment;

    DriverHttpCallback(DriverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String obj) {
        // DriverHandler ignores what and reads obj as the reply body.
        fragment.handler.obtainMessage(1, obj).sendToTarget();
    }
}
