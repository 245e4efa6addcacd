/*
 * Sends the group detail reply to activity.handler as message 15 with the body, which
 * GroupDetailHandler parses into activity.group; an IOException becomes an empty message 16.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import java.io.IOException;

import com.selrilin.moyou.http.ResponseCallback;

class GroupDetailLoadCallback extends ResponseCallback<String> {

    final GroupDetailActivity activity;

    GroupDetailLoadCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String obj) {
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
