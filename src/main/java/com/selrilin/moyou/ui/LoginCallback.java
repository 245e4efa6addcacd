/*
 * Relays the login request's response to LoginActivity's handler after running the base onSuccess.
 * The body goes as message 15 and an IOException as empty message 16, which LoginHandler turns
 * into stored profile data or a failure toast.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class LoginCallback extends ResponseCallback<String> {

    private final LoginActivity activity;

    /* package */ LoginCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        final Message m = this.activity.handler.obtainMessage();
        m.what = 15;
        m.obj = result;
        this.activity.handler.sendMessage(m);
    }

    @Override
    public void onFailure(IOException e) {
        this.activity.handler.sendEmptyMessage(16);
    }

}
