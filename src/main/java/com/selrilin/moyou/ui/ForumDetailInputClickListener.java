package com.selrilin.moyou.ui;

import android.view.View;

/**
 * A tap on the reply text brings the keyboard back.
 */
class ForumDetailInputClickListener implements View.OnClickListener {

    final ForumDetailBaseActivity activity;

    ForumDetailInputClickListener(ForumDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Runs on every tap, even while the keyboard is already showing.
        activity.showKeyboardMode();
    }
}
