/*
 * Ends a person search on the thread that created this handler. Every message stops the refresh
 * spinner, hides loadingView if it exists, and clears loadingMore. Then what 1 passes a response
 * that passes checkResponse to parseResponse, and what 2 shows a failure message.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Handler;
import android.os.Message;

class NearbyPersonSearchHandler extends Handler {
    final NearbyPersonFragment fragment;

    NearbyPersonSearchHandler(NearbyPersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.refreshLayout.setRefreshing(false);
        if (fragment.loadingView != null) {
            fragment.loadingView.hide();
        }
        fragment.loadingMore = false;
        switch (msg.what) {
            case 1:
                String result = msg.obj.toString();
                if (fragment.checkResponse(result)) {
                    fragment.parseResponse(result);
                }
                break;
            case 2:
                fragment.showMessage("搜索失败！");
                break;
        }
    }
}
