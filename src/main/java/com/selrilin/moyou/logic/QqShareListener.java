/*
 * Forwards a QQ share result to ShareManager's ProgressListener under SHARE_QQ. Completion becomes
 * onProgress, an error becomes onError with the SDK's code and message, and cancellation becomes
 * onComplete. callback is read at each event, so it may be set after sharing starts.
 */
package com.selrilin.moyou.logic;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {

    final ShareManager shareManager;

    QqShareListener(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public void onComplete(Object o) {
        if (shareManager.callback != null) {
            shareManager.callback.onProgress(ShareManager.SHARE_QQ);
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (shareManager.callback != null) {
            shareManager.callback.onError(ShareManager.SHARE_QQ, uiError.errorCode, uiError.errorMessage);
        }
    }

    @Override
    public void onCancel() {
        if (shareManager.callback != null) {
            shareManager.callback.onComplete(ShareManager.SHARE_QQ);
        }
    }
}
