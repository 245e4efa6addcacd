package com.selrilin.moyou.ui.fragment;

import com.selrilin.moyou.callback.ShareCallback;

/** 分享监听: success, failure and a cancelled share each show one message. */
class AchieveShareListener implements ShareCallback {

    final AchieveListFragment fragment;

    AchieveShareListener(AchieveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int channel) {
        // The channel is never read. Each callback shows one fixed text.
        fragment.showMessage("分享成功");
    }

    @Override
    public void onError(int channel, int code, String message) {
        fragment.showMessage("分享失败");
    }

    @Override
    public void onComplete(int channel) {
        fragment.showMessage("取消分享");
    }
}
