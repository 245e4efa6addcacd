package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.ShareCallback;

/**
 * Share results as toasts.
 */
class ForumDetailShareCallback implements ShareCallback {

    /**
     * Each callback only shows a toast; none of them changes the activity's state.
     */
    final ForumDetailBaseActivity activity;

    ForumDetailShareCallback(ForumDetailBaseActivity activity) {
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
