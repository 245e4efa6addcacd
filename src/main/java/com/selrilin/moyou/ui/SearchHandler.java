/*
 * Processes search results on the handler's thread. Every message hides the loading indicator.
 * Only code 15 does more: it passes its response string to openContactDetail.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {

    final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();

        switch (msg.what) {
            case 15: {
                // Code 15 must carry a non-null obj, since toString is called on it without a
                // check.
                String response = msg.obj.toString();
                activity.openContactDetail(response);
                break;
            }
        }
    }
}
