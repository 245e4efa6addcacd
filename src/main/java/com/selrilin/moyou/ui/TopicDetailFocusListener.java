/*
 * Swaps the reply input bar's background between an active drawable and a normal drawable as the
 * input field gains or loses focus.
 */
package com.selrilin.moyou.ui;

import android.view.View;

import com.selrilin.moyou.R;

/** 焦点监听 */
class TopicDetailFocusListener implements android.view.View.OnFocusChangeListener {

    final TopicDetailActivity activity;

    TopicDetailFocusListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
        } else {
            activity.inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
        }
    }
}
