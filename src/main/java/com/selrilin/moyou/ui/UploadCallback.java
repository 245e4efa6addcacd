package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * Delivers the addRun reply to the activity's status handler, as message 15 on success or 16 on
 * failure.
 */
class UploadCallback extends ResponseCallback<String> {

    final RecordActivity activity;

    UploadCallback(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Message msg = activity.statusHandler.obtainMessage();
        // The raw response string travels in obj for the handler to read under what 15.
        msg.what = 15;
        msg.obj = response;
        activity.statusHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        // No exception detail reaches the handler. It sees only what 16.
        activity.statusHandler.sendEmptyMessage(16);
    }
}
