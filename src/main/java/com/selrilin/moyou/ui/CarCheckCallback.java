package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/** Hands the car list reply to the screen's handler: message 15 on success, 16 on failure. */
class CarCheckCallback extends ResponseCallback<String> {

    final CarCheckActivity activity;

    CarCheckCallback(CarCheckActivity act) {
        activity = act;
    }

    @Override
    public void onSuccess(String response) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 15;
        // The raw reply text; CarCheckHandler calls toString on it, so it must not be null.
        msg.obj = response;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        activity.handler.sendEmptyMessage(16);
    }
}
