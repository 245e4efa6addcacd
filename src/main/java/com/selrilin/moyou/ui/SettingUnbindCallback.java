/*
 * Forwards the QQ unbind request's result to the settings screen's UI handler. Success posts code
 * 3 with the response string, and an IOException posts an empty code 4. Neither method calls the
 * base callback.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class SettingUnbindCallback extends ResponseCallback<String> {

    final SettingActivity activity;

    SettingUnbindCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Message message = activity.uiHandler.obtainMessage();
        message.what = 3;
        message.obj = response;
        activity.uiHandler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        activity.uiHandler.sendEmptyMessage(4);
    }
}
