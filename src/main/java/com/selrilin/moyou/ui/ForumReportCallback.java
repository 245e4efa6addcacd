package com.selrilin.moyou.ui;

import com.selrilin.moyou.R;
import com.selrilin.moyou.http.ResponseCallback;

/**
 * report reply of a ride topic.
 */
class ForumReportCallback extends ResponseCallback<String> {

    final UserRideForumListActivity activity;

    ForumReportCallback(UserRideForumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // A reply that fails checkResponse gets no toast here.
        if (activity.checkResponse(result)) {
            activity.showToast(R.string.report_success);
        }
    }
}
