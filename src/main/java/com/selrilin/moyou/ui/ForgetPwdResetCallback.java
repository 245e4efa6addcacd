package com.selrilin.moyou.ui;

import android.os.Message;

import java.io.IOException;

import com.selrilin.moyou.http.ResponseCallback;

/**
 * Sends the password reset result to responseHandler as 15 with the body, or as an empty 16.
 */
class ForgetPwdResetCallback extends ResponseCallback<String> {

    final ForgetPwdActivity activity;

    ForgetPwdResetCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String obj) {
        // This goes to responseHandler, not countdownHandler; the countdown handler would treat it as
        // a tick.
        Message message = activity.responseHandler.obtainMessage();
        message.what = 15;
        message.obj = obj;
        activity.responseHandler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        activity.responseHandler.sendEmptyMessage(16);
    }
}
