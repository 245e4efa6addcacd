package com.selrilin.moyou.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Stops the refresh spinner, then parses the achievements (1) or reports the failure (2).
 */
class AchieveHandler extends Handler {

    final AchieveListFragment fragment;

    AchieveHandler(AchieveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The spinner stops for every message, including any what other than 1 and 2.
        fragment.refreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 1:
                String result = msg.obj.toString();
                // The body is parsed only when checkResponse accepts it.
                if (fragment.checkResponse(result)) {
                    fragment.parseAchieves(result);
                }
                break;
            case 2:
                fragment.showMessage("获取失败");
                break;
        }
    }
}
