/*
 * Relays the result of the registration submit to the registration screen's UI handler. Success
 * posts code 8 carrying the response string. Failure posts code 9 with no payload. Neither method
 * calls the base callback.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class RegisterCommitCallback extends ResponseCallback<String> {

    final RegisterActivity activity;

    RegisterCommitCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String object) {
        // Posting through the handler moves result processing onto the handler's thread, so this
        // callback itself touches no views.
        Message message = activity.uiHandler.obtainMessage();
        message.what = 8;
        message.obj = object;
        activity.uiHandler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        Message message = activity.uiHandler.obtainMessage();
        message.what = 9;
        activity.uiHandler.sendMessage(message);
    }
}
