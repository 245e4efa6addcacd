package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the ride topic of a getRunReplyList reply.
 */
class RideTopicHandler extends Handler {

    final RideDetailActivity activity;

    RideTopicHandler(RideDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is cast to String. RideReplyListCallback posts the response body here.
        activity.parseTopicDetail((String) msg.obj);
    }
}
