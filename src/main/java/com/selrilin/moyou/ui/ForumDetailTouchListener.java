package com.selrilin.moyou.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the reply list closes the keyboard and both panels.
 */
class ForumDetailTouchListener implements View.OnTouchListener {

    final ForumDetailBaseActivity activity;

    ForumDetailTouchListener(ForumDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        activity.imagePanel.setVisibility(View.GONE);
        activity.emotionPanel.setVisibility(View.GONE);
        activity.emotionNormalIcon.setVisibility(View.VISIBLE);
        activity.emotionCheckedIcon.setVisibility(View.INVISIBLE);
        // Returning false leaves the touch unconsumed, so the list still scrolls and its rows
        // still get clicks.
        return false;
    }
}
