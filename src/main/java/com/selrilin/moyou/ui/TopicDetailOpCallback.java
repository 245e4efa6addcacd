/*
 * Relays a moderation request result to the screen's editHandler, so it is handled there rather
 * than by the main or reply handlers.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/** 帖子详情操作回调 */
class TopicDetailOpCallback extends ResponseCallback<String> {

    final TopicDetailActivity activity;

    TopicDetailOpCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        // Codes 15/16 go to editHandler, separate from the same codes on mainHandler and
        // replyHandler.
        Message msg = activity.editHandler.obtainMessage();
        // The body goes out as message 15 with the response text. A transport failure goes out as
        // empty message 16.
        msg.what = 15;
        msg.obj = data;
        activity.editHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        activity.editHandler.sendEmptyMessage(16);
    }
}
