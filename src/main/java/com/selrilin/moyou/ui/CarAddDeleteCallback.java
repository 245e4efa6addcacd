/*
 * Relays the delete-car request result to the car screen's handler, so CarAddHandler reacts on the
 * handler's thread.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/** 删除车辆回调 */
class CarAddDeleteCallback extends ResponseCallback<String> {

    final CarAddActivity activity;

    CarAddDeleteCallback(CarAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        // A successful body goes out as message 1 carrying the raw response string.
        Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        msg.obj = data;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        // An IOException becomes empty message 2, so the handler gets no error details.
        activity.handler.sendEmptyMessage(2);
    }
}
