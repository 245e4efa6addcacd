package com.selrilin.moyou.ui;

import android.view.View;

/**
 * Forwards taps to the activity.
 */
class ThemeForumClickListener implements View.OnClickListener {
    
    final ThemeForumActivity activity;

    ThemeForumClickListener(ThemeForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.forumClick(view);
    }
}
