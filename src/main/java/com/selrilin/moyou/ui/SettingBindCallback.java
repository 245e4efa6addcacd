/*
 * Forwards the QQ bind request's result to the settings screen's UI handler. Success posts code 1
 * with the response string, and an IOException posts an empty code 2. Neither method calls the
 * base callback.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class SettingBindCallback extends ResponseCallback<String> {

    final SettingActivity activity;

    SettingBindCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Message message = activity.uiHandler.obtainMessage();
        message.what = 1;
        message.obj = response;
        activity.uiHandler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        activity.uiHandler.sendEmptyMessage(2);
    }
}
