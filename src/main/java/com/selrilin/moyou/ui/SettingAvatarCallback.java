/*
 * Forwards the avatar upload result to the settings screen's UI handler. Success posts code 15
 * with the response string, and an IOException posts an empty code 16. Neither method calls the
 * base callback.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class SettingAvatarCallback extends ResponseCallback<String> {

    final SettingActivity activity;

    SettingAvatarCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Message message = activity.uiHandler.obtainMessage();
        message.what = 15;
        message.obj = response;
        activity.uiHandler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        activity.uiHandler.sendEmptyMessage(16);
    }
}
