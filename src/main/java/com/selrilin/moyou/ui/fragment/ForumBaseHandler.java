/*
 * Applies forum request results on the thread that created this handler. Every message first hides
 * the activity's loading indicator, turns refresh off and clears loadingMore. Then what 1 passes
 * topics to onTopicsLoaded and what 5 passes a list to onListLoaded, each only after checkResponse
 * passes. A what 2 message shows a failure message.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ForumBaseHandler extends Handler {

    final ForumBaseFragment fragment;

    ForumBaseHandler(ForumBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.activity.hideLoading();
        fragment.activity.setRefreshEnabled(false);
        fragment.loadingMore = false;
        switch (msg.what) {
            case 1:
                String result = msg.obj.toString();
                if (fragment.checkResponse(result)) {
                    fragment.onTopicsLoaded(result);
                }
                break;
            case 2:
                fragment.showMessage("获取失败");
                break;
            case 5:
                String response = msg.obj.toString();
                if (fragment.checkResponse(response)) {
                    fragment.onListLoaded(response);
                }
                break;
        }
    }

}
