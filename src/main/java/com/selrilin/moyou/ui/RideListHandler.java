package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 1: a page of a user's rides; 2: loading failed.
 */
class RideListHandler extends Handler {

    final RideListActivity activity;

    RideListHandler(RideListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        // isLoading is cleared on both outcomes, so the next page can be requested again.
        activity.isLoading = false;
        if (msg.what == 1) {
            activity.parseRides(msg.obj.toString());
        } else {
            activity.showToast("获取失败");
        }
    }
}
