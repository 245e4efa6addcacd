/*
 * Relays the save-car request result to the car screen's handler, so CarAddHandler reacts on the
 * handler's thread.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/** 保存车辆回调 */
class CarAddEditCallback extends ResponseCallback<String> {

    final CarAddActivity activity;

    CarAddEditCallback(CarAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        // A successful body goes out as message 3 carrying the raw response string.
        Message msg = activity.handler.obtainMessage();
        msg.what = 3;
        msg.obj = data;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        // An IOException becomes empty message 4, with no error details passed on.
        activity.handler.sendEmptyMessage(4);
    }
}
