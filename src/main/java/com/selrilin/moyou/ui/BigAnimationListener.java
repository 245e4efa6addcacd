package com.selrilin.moyou.ui;

import android.view.animation.Animation;

/**
 * When the top speed has grown to its new value, shrinks it back.
 */
class BigAnimationListener implements Animation.AnimationListener {

    final RecordActivity activity;

    BigAnimationListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Starting the shrink from onAnimationEnd runs it only after the grow ends;
        // toSmallAnimation must be set by then.
        activity.highSpeedText.startAnimation(activity.toSmallAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
