/*
 * Handles forum-section results on the handler's thread. The loading indicator is hidden for every
 * message, code 23 shows a failure toast, and code 21 is parsed when the body passes isSuccess.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

/** 论坛加载Handler */
class ForumLoadHandler extends Handler {

    final ThemeForumActivity activity;

    ForumLoadHandler(ThemeForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        switch (msg.what) {
            case 23:
                activity.showToast("获取失败");
                break;
            case 21:
                String barResult = msg.obj.toString();
                // A body that fails isSuccess is dropped with no toast, so only the transport
                // failure (23) tells the user anything.
                if (activity.isSuccess(barResult)) {
                    activity.parseForumBar(barResult);
                }
                break;
        }
    }
}
