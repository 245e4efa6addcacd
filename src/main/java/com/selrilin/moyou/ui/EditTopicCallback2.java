package com.selrilin.moyou.ui;

import com.selrilin.moyou.http.ResponseCallback;

/**
 * editTopics reply of a ride topic.
 */
class EditTopicCallback2 extends ResponseCallback<String> {

    final RideDetailActivity activity;

    EditTopicCallback2(RideDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.hideLoading();
        activity.handleEditResult(result);
    }
}
