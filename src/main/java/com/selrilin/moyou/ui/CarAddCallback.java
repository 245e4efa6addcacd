/*
 * Turns the outcome of the add-car request into messages on the activity's handler. Success runs
 * the base handling, then posts code 15 with the response string. An IOException runs the base
 * failure handling, then posts an empty code 16.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class CarAddCallback extends ResponseCallback<String> {

    final CarAddActivity activity;

    CarAddCallback(CarAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String object) {
        super.onSuccess(object);
        // obtainMessage takes a pooled Message already targeted at this handler, so sendMessage
        // delivers it on the handler's thread, not the callback's thread.
        Message message = activity.handler.obtainMessage();
        message.what = 15;
        message.obj = object;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        super.onFailure(e);
        activity.handler.sendEmptyMessage(16);
    }
}
