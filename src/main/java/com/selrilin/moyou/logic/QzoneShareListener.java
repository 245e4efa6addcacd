/*
 * Forwards a Qzone share result to ShareManager's ProgressListener, with each event tagged with
 * the SHARE_WECHAT_TIMELINE code. Completion becomes onProgress, an error becomes onError with the
 * SDK's code and message, and cancellation becomes onComplete. Nothing is sent while no callback
 * is set.
 */
package com.selrilin.moyou.logic;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneShareListener implements IUiListener{

    final ShareManager shareManager;
    QzoneShareListener(ShareManager shareManager){
        this.shareManager = shareManager;
    }

    @Override
    public void onComplete(Object o) {
        if (shareManager.callback != null) {
            shareManager.callback.onProgress(ShareManager.SHARE_WECHAT_TIMELINE);
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (shareManager.callback != null) {
            shareManager.callback.onError(ShareManager.SHARE_WECHAT_TIMELINE, uiError.errorCode, uiError.errorMessage);
        }
    }

    @Override
    public void onCancel() {
        if (shareManager.callback != null) {
            shareManager.callback.onComplete(ShareManager.SHARE_WECHAT_TIMELINE);

        }
    }
}
