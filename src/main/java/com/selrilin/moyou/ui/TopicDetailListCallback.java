/*
 * Relays a reply-page request result to mainHandler. A body goes out as message 15 and an
 * IOException as empty message 16, which TopicDetailHandler treats as a page load or a page
 * failure.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/** 帖子详情列表回调 */
class TopicDetailListCallback extends ResponseCallback<String> {

    final TopicDetailActivity activity;

    TopicDetailListCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        Message msg = activity.mainHandler.obtainMessage();
        msg.what = 15;
        msg.obj = data;
        activity.mainHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        activity.mainHandler.sendEmptyMessage(16);
    }
}
