package com.selrilin.moyou.ui;

import com.selrilin.moyou.R;
import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * getRunReplyList: the topic and the reply page go to their handlers.
 */
class RideReplyListCallback extends ResponseCallback<String> {

    final RideDetailActivity activity;

    RideReplyListCallback(RideDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.hideLoading();
        activity.sending = false;
        // Both handlers get the same body. One shows the topic and the other adds the reply page.
        activity.topicHandler.obtainMessage(0, result).sendToTarget();
        activity.replyListHandler.obtainMessage(0, result).sendToTarget();
    }

    @Override
    public void onFailure(IOException e) {
        activity.hideLoading();
        // sending marks a next-page request. Its failure steps pageIndex back, so the same page is
        // asked for again.
        if (activity.sending) {
            activity.pageIndex--;
        }
        activity.sending = false;
        activity.showToast(R.string.network_error);
    }
}
