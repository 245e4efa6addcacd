/*
 * Runs the main fragment's bar-list results on the handler thread.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

    final MainFragment fragment;

    MainHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The spinner and loadingMore are reset for every message, including failures, so a failed
        // request does not leave them stuck.
        fragment.refreshLayout.setRefreshing(false);
        fragment.loadingMore = false;
        switch (msg.what) {
            case 1:
                String response = msg.obj.toString();
                if (fragment.checkResponse(response)) {
                    // Only a what 1 response that passes checkResponse reaches onBarListLoaded.
                    fragment.onBarListLoaded(msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }
}
