/*
 * Routes the verification-code result to responseHandler: message 5 carries the body after the
 * base class's onSuccess runs, and an IOException sends message 6.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import java.io.IOException;

import com.selrilin.moyou.http.ResponseCallback;

class ForgetPwdCodeCallback extends ResponseCallback<String> {

    final ForgetPwdActivity activity;

    ForgetPwdCodeCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String obj) {
        super.onSuccess(obj);
        Message message = activity.responseHandler.obtainMessage();
        message.what = 5;
        message.obj = obj;
        activity.responseHandler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        // obj stays null here, and ForgetPwdHandler checks for null before calling toString.
        Message message = activity.responseHandler.obtainMessage();
        message.what = 6;
        activity.responseHandler.sendMessage(message);
    }
}
