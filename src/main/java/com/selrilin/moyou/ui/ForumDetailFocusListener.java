package com.selrilin.moyou.ui;

import android.view.View;

import com.selrilin.moyou.R;

/**
 * The input bar shows it has focus.
 */
class ForumDetailFocusListener implements View.OnFocusChangeListener {

    final ForumDetailBaseActivity activity;

    ForumDetailFocusListener(ForumDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both branches set a background, so the bar never keeps the active look after focus
        // leaves.
        if (hasFocus) {
            activity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_active);
        } else {
            activity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_normal);
        }
    }
}
