/*
 * Reports the outcome of a share request with one toast each for completion, error and
 * cancellation. The completion payload is ignored.
 */
package com.selrilin.moyou.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class SearchShareListener implements IUiListener {

    final SearchActivity activity;

    SearchShareListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object o) {
        activity.showToast("发送请求成功");
    }

    @Override
    public void onError(UiError uiError) {
        activity.showToast("发送请求失败");
    }

    @Override
    public void onCancel() {
        activity.showToast("取消发送请求");
    }
}
