/*
 * Handles moderation results on the handler's thread. It hides loading, passes a code-15 body to
 * handleModerateResult, and shows a failure toast on code 16.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

/** 管理操作UI Handler */
class TopicDetailOpHandler extends Handler {

    final TopicDetailActivity activity;

    TopicDetailOpHandler(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        switch (msg.what) {
            case 15:
                String json = msg.obj.toString();
                activity.handleModerateResult(json);
                break;
            case 16:
                activity.showToast("操作失败");
                break;
        }
    }
}
