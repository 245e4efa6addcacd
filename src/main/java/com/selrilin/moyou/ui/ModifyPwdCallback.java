/*
 * Relays the password-change request outcome to ModifyPwdActivity's handler. The body goes as
 * message 15, checked there for a result of 1. An IOException goes as empty message 16.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class ModifyPwdCallback extends ResponseCallback<String> {

    private final ModifyPwdActivity activity;

    /* package */ ModifyPwdCallback(final ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String res) {
        final Message m = this.activity.handler.obtainMessage();
        m.what = 15;
        m.obj = res;
        this.activity.handler.sendMessage(m);
    }

    @Override
    public void onFailure(IOException e) {
        this.activity.handler.sendEmptyMessage(16);
    }

}
