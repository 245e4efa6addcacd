/*
 * Relays the topic-body request result to mainHandler. A body goes out as message 21 and an
 * IOException as empty message 23, which TopicDetailHandler parses or reports as a failure.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/** 帖子详情加载回调 */
class TopicDetailLoadCallback extends ResponseCallback<String> {

    final TopicDetailActivity activity;

    TopicDetailLoadCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        Message msg = activity.mainHandler.obtainMessage();
        msg.what = 21;
        msg.obj = data;
        activity.mainHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        activity.mainHandler.sendEmptyMessage(23);
    }
}
