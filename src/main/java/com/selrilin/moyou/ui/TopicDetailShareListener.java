/*
 * Maps share callbacks to toasts. onProgress shows the success text, onError the failure text, and
 * onComplete the cancelled text, and no progress value or error field is read.
 */
package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.ProgressListener;

/** 分享监听 */
class TopicDetailShareListener implements ProgressListener {

    final TopicDetailActivity activity;

    TopicDetailShareListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        activity.showToast("分享成功");
    }

    @Override
    public void onError(int statusCode, int what, String message) {
        activity.showToast("分享失败");
    }

    @Override
    public void onComplete(int progress) {
        activity.showToast("取消分享");
    }
}
