package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.CountListener;

/**
 * The platform picked in the share sheet.
 */
class ForumDetailShareListener implements CountListener {

    final ForumDetailBaseActivity activity;

    ForumDetailShareListener(ForumDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCount(int count) {
        // count is passed on unchanged as the platform to share to.
        activity.shareManager.share(count);
    }
}
