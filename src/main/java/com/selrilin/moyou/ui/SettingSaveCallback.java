/*
 * Forwards the attribute save result to the settings screen's UI handler. Success posts code 5
 * with the response string, and an IOException posts an empty code 6. Neither method calls the
 * base callback.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class SettingSaveCallback extends ResponseCallback<String> {

    final SettingActivity activity;

    SettingSaveCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Message message = activity.uiHandler.obtainMessage();
        message.what = 5;
        message.obj = response;
        activity.uiHandler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        activity.uiHandler.sendEmptyMessage(6);
    }
}
