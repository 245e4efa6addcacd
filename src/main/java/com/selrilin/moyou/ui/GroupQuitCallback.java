/*
 * Sends the quit reply to activity.handler as message 3 carrying the body, where
 * GroupDetailHandler resets membership on success; an IOException becomes an empty message 4.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import java.io.IOException;

import com.selrilin.moyou.http.ResponseCallback;

class GroupQuitCallback extends ResponseCallback<String> {

    final GroupDetailActivity activity;

    GroupQuitCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String obj) {
        Message message = activity.handler.obtainMessage();
        message.what = 3;
        message.obj = obj;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        activity.handler.sendEmptyMessage(4);
    }
}
