package com.selrilin.moyou.ui;

import com.selrilin.moyou.R;
import com.selrilin.moyou.http.ResponseCallback;

/**
 * report reply of a post.
 */
class DriverListReportCallback extends ResponseCallback<String> {

    final DriverListActivity activity;

    DriverListReportCallback(DriverListActivity activity) {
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
