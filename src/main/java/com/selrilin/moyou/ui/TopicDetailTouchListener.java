/*
 * Touch listener that hides the keyboard, closes the image and expression panels, and resets the
 * expression toggle to its unchecked look.
 */
package com.selrilin.moyou.ui;

import android.view.MotionEvent;
import android.view.View;

/** 触摸监听 */
class TopicDetailTouchListener implements android.view.View.OnTouchListener {

    final TopicDetailActivity activity;

    TopicDetailTouchListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideSoftInput();
        activity.imagePanel.setVisibility(View.GONE);
        activity.emotionPanel.setVisibility(View.GONE);
        activity.emotionToggleNormal.setVisibility(View.VISIBLE);
        activity.emotionToggleChecked.setVisibility(View.INVISIBLE);
        // Returning false lets the touch go on to the view's normal handling, such as scrolling.
        return false;
    }
}
