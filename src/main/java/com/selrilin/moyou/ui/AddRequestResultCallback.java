/*
 * Forwards an HTTP result to activity.handler. A successful body goes out as message 15 carrying
 * the string, and an IOException becomes an empty message 16.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import java.io.IOException;

import com.selrilin.moyou.http.ResponseCallback;

class AddRequestResultCallback extends ResponseCallback<String> {

    final AddRequestActivity activity;

    AddRequestResultCallback(AddRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String obj) {
        Message message = activity.handler.obtainMessage();
        message.what = 15;
        message.obj = obj;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        activity.handler.sendEmptyMessage(16);
    }
}
