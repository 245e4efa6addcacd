package com.selrilin.moyou.ui;

import com.selrilin.moyou.http.ResponseCallback;

/**
 * editTopics reply of a ride topic.
 */
class RideDetailEditTopicCallback extends ResponseCallback<String> {

    final RideDetailActivity activity;

    RideDetailEditTopicCallback(RideDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // Loading is hidden before the result is handled. Only success is overridden here.
        activity.hideLoading();
        activity.handleEditResult(result);
    }
}
