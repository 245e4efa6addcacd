/*
 * Relays the result of the verification-code request to the registration screen's UI handler.
 * Success runs the base handling, then posts code 5 with the response string. Failure posts code 6
 * with no payload and skips the base failure handling.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class RegisterSendCodeCallback extends ResponseCallback<String> {

    final RegisterActivity activity;

    RegisterSendCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String object) {
        super.onSuccess(object);
        Message message = activity.uiHandler.obtainMessage();
        message.what = 5;
        message.obj = object;
        activity.uiHandler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        Message message = activity.uiHandler.obtainMessage();
        message.what = 6;
        activity.uiHandler.sendMessage(message);
    }
}
