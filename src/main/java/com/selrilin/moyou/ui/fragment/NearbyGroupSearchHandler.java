/*
 * Ends a group search on the thread that created this handler. Every message stops the refresh
 * spinner, hides loadingView if it exists, and clears loaded and loading. Then what 1 passes a
 * response that passes checkResponse to parseGroups, and what 2 shows a failure message.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Handler;
import android.os.Message;

class NearbyGroupSearchHandler extends Handler {

    final NearbyGroupFragment fragment;

    NearbyGroupSearchHandler(NearbyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.refreshLayout.setRefreshing(false);

        if (fragment.loadingView != null) {
            fragment.loadingView.hide();
        }

        fragment.loaded = false;
        fragment.loading = false;

        switch (msg.what) {
            case 1:
                String result = msg.obj.toString();
                if (fragment.checkResponse(result)) {
                    fragment.parseGroups(result);
                }
                break;
            case 2:
                fragment.showMessage("搜索失败！");
                break;
        }
    }

}
