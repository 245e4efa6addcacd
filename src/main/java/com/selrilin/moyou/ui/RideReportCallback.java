package com.selrilin.moyou.ui;

import com.selrilin.moyou.http.ResponseCallback;

/**
 * report reply of a ride topic's reply.
 */
class RideReportCallback extends ResponseCallback<String> {

    final RideDetailActivity activity;

    RideReportCallback(RideDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // Only an accepted response shows a toast. A rejected one shows nothing here.
        if (activity.checkResponse(result)) {
            activity.showToast("举报成功");
        }
    }
}
