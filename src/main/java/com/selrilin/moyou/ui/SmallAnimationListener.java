package com.selrilin.moyou.ui;

import android.view.animation.Animation;

/**
 * After the top speed animation, the next one counts up from the speed now shown.
 */
class SmallAnimationListener implements Animation.AnimationListener {

    final RecordActivity activity;

    SmallAnimationListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This is set only when the animation ends. While it runs, animFromSpeed keeps the old
        // start speed.
        activity.animFromSpeed = activity.highSpeed;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
