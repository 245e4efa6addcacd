/*
 * Sends the join reply to activity.handler as message 1 carrying the body, where
 * GroupDetailHandler switches the chat button on success; an IOException becomes an empty message
 * 2.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import java.io.IOException;

import com.selrilin.moyou.http.ResponseCallback;

class GroupJoinCallback extends ResponseCallback<String> {

    final GroupDetailActivity activity;

    GroupJoinCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String obj) {
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        message.obj = obj;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        activity.handler.sendEmptyMessage(2);
    }
}
