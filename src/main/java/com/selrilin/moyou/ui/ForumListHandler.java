package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 1: a page of a user's ride topics; 2: loading failed.
 */
class ForumListHandler extends Handler {

    final UserRideForumListActivity activity;

    ForumListHandler(UserRideForumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        activity.isLoading = false;
        // Any what other than 1 counts as failure. The spinner and the loading flag are cleared
        // either way.
        if (msg.what == 1) {
            activity.parseForums(msg.obj.toString());
        } else {
            activity.showToast("获取失败");
        }
    }
}
