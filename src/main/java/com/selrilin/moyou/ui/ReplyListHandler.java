package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Adds the reply page of a getRunReplyList reply.
 */
class ReplyListHandler extends Handler {

    final RideDetailActivity activity;

    ReplyListHandler(RideDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is cast to String, so any other object throws ClassCastException.
        activity.parseReplyList((String) msg.obj);
    }
}
