/*
 * Feeds LoginHandler during a third-party login. The request's start, success and failure each
 * become a handler message, so all UI work happens in handleMessage.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * Third-party login callback: 3 carries the body and 4 signals failure.
 */
class LoginThirdPartyCallback extends ResponseCallback<String> {

    private final LoginActivity activity;

    /* package */ LoginThirdPartyCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        final Message m = this.activity.handler.obtainMessage();
        m.what = 3;
        m.obj = result;
        this.activity.handler.sendMessage(m);
    }

    @Override
    public void onFailure(IOException e) {
        this.activity.handler.sendEmptyMessage(4);
    }

    @Override
    public void onStart() {
        // LoginHandler has no case for 5, so this message only triggers the hideLoading call that
        // begins every handleMessage.
        this.activity.handler.sendEmptyMessage(5);
    }

}
