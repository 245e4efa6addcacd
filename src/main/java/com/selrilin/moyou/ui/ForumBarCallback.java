/*
 * Relays the forum-section request result to ThemeForumActivity's handler. A body goes out as
 * message 21 with the response text, and an IOException goes out as empty message 23.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/** 论坛板块获取回调 */
class ForumBarCallback extends ResponseCallback<String> {

    final ThemeForumActivity activity;

    ForumBarCallback(ThemeForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 21;
        msg.obj = data;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        activity.handler.sendEmptyMessage(23);
    }
}
