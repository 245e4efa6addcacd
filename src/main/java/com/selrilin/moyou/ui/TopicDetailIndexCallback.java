/*
 * Forwards a count it receives straight to the screen's shareHelper.share(count).
 */
package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.CountListener;

/** 数量回调,交给 shareHelper */
class TopicDetailIndexCallback implements CountListener {

    final TopicDetailActivity activity;

    TopicDetailIndexCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCount(int count) {
        activity.shareHelper.share(count);
    }
}
