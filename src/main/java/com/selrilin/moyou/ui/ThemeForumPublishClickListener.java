/*
 * Sends a click on the publish control to the theme forum activity's publishClick, passing the
 * clicked view along.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class ThemeForumPublishClickListener implements View.OnClickListener {
    
    final ThemeForumActivity activity;

    ThemeForumPublishClickListener(ThemeForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.publishClick(view);
    }
}
