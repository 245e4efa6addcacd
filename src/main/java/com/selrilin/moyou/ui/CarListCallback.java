/*
 * Passes the car list request's outcome to CarListActivity's handler. A body is sent as message 15
 * with the text in obj, and a failure as empty message 16, so CarListHandler handles both on the
 * handler's thread.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class CarListCallback extends ResponseCallback<String> {

    final CarListActivity activity;

    CarListCallback(CarListActivity act) {
        activity = act;
    }

    @Override
    public void onSuccess(String response) {
        Message msg = activity.handler.obtainMessage();
        // CarListHandler treats 15 as the list response; changing it breaks dispatch.
        msg.what = 15;
        msg.obj = response;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        activity.handler.sendEmptyMessage(16);
    }
}
