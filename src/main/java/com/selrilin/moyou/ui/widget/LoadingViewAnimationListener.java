/*
 * Runs when a LoadingView animation ends. If the view is still loading, it starts the frame
 * animation. Otherwise it stops that animation and hides the view with GONE. The drawable may be
 * null, so each use is checked first.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;
import android.view.animation.Animation;

class LoadingViewAnimationListener implements Animation.AnimationListener {

    final LoadingView loadingView;

    LoadingViewAnimationListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (loadingView.loading) {
            if (loadingView.animationDrawable != null) {
                loadingView.animationDrawable.start();
            }
        } else {
            if (loadingView.animationDrawable != null) {
                loadingView.animationDrawable.stop();
            }
            loadingView.setVisibility(View.GONE);
        }
    }

}
