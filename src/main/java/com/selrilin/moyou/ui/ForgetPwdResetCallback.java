package com.selrilin.moyou.ui;

import android.os.Message;

import java.io.IOException;

import com.selrilin.moyou.http.ResponseCallback;

/**
 * Sends the password reset result to timerHandler as 15 with the body, or as an empty 16.
 */
class ForgetPwdResetCallback extends ResponseCallback<String> {

    final ForgetPwdActivity activity;

    ForgetPwdResetCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String obj) {
        // This goes to timerHandler, not countdownHandler; the countdown handler would treat it as
        // a tick.
        Message message = activity.timerHandler.obtainMessage();
        message.what = 15;
        message.obj = obj;
        activity.timerHandler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        activity.timerHandler.sendEmptyMessage(16);
    }
}
