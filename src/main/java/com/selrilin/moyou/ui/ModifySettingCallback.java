/*
 * Relays a setting-save request outcome to ModifySettingActivity's handler. The body goes as
 * message 15, checked there for a result of 1. An IOException goes as empty message 16 for a
 * failure toast.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class ModifySettingCallback extends ResponseCallback<String> {

    private final ModifySettingActivity activity;

    /* package */ ModifySettingCallback(final ModifySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        final Message message = this.activity.handler.obtainMessage();
        message.what = 15;
        message.obj = s;
        this.activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        this.activity.handler.sendEmptyMessage(16);
    }

}
