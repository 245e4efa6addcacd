package com.selrilin.moyou.ui;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * addReply upload of a ride topic, handed to the screen's reply handler.
 */
class AddReplyCallback extends ResponseCallback<String> {

    final RideDetailActivity activity;

    AddReplyCallback(RideDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // Success posts 15 with the reply text; failure posts 16 with no obj, so the handler must
        // not read obj for 16.
        activity.replyHandler.obtainMessage(15, result).sendToTarget();
    }

    @Override
    public void onFailure(IOException e) {
        activity.replyHandler.sendEmptyMessage(16);
    }
}
