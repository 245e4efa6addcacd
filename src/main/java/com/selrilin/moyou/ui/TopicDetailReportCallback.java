/*
 * Relays a report request result to mainHandler. A body goes out as message 119 and an IOException
 * as empty message 120.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/** 帖子详情举报回调 */
class TopicDetailReportCallback extends ResponseCallback<String> {

    final TopicDetailActivity activity;

    TopicDetailReportCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        Message msg = activity.mainHandler.obtainMessage();
        msg.what = 119;
        msg.obj = data;
        activity.mainHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        activity.mainHandler.sendEmptyMessage(120);
    }
}
