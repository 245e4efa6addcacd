package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/** 回复回调 */
class TopicDetailReplyCallback extends ResponseCallback<String> {

    final TopicDetailActivity activity;

    TopicDetailReplyCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        // The base onSuccess runs first. Codes 15/16 go to replyHandler, so they stay separate
        // from the list's 15/16 on mainHandler.
        super.onSuccess(data);
        Message msg = activity.replyHandler.obtainMessage();
        msg.what = 15;
        msg.obj = data;
        activity.replyHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        activity.replyHandler.sendEmptyMessage(16);
    }
}
