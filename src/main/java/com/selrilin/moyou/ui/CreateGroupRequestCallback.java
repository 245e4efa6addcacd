/*
 * Passes the create-group reply to activity.handler. After the base class's onSuccess runs, the
 * body goes out as message 15; an IOException becomes an empty 16, which CreateGroupHandler
 * answers by re-enabling the create button.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import java.io.IOException;

import com.selrilin.moyou.http.ResponseCallback;

class CreateGroupRequestCallback extends ResponseCallback<String> {

    final CreateGroupActivity activity;

    CreateGroupRequestCallback(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String obj) {
        super.onSuccess(obj);
        Message message = activity.handler.obtainMessage();
        message.what = 15;
        message.obj = obj;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        activity.handler.sendEmptyMessage(16);
    }
}
