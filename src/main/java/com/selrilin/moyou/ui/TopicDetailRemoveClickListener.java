/*
 * Click listener that removes one picked image from the reply draft, bound to that image's key
 * when it is constructed.
 */
package com.selrilin.moyou.ui;

import android.view.View;

/** 移除图片 */
class TopicDetailRemoveClickListener implements android.view.View.OnClickListener {

    final TopicDetailActivity activity;
    final String key;

    TopicDetailRemoveClickListener(TopicDetailActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        // The key is removed before the preview is redrawn, so the refresh shows the new set. An
        // unknown key changes nothing.
        activity.imagePaths.remove(key);
        activity.refreshImagePreview();
    }
}
