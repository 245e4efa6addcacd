package com.selrilin.moyou.ui.fragment;

import com.selrilin.moyou.callback.CountListener;

/** Shares the chosen achievement on the channel picked in the share sheet. */
class SharePopListener implements CountListener {

    final AchieveListFragment fragment;

    SharePopListener(AchieveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCount(int way) {
        // way goes to ShareManager.share unchanged; SharePop numbers channels 1 to 5.
        fragment.shareManager.share(way);
    }
}
