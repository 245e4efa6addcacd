/*
 * An animation that applies no transformation. It only takes up its duration, so listeners
 * attached to it still get their start and end calls.
 */
package com.selrilin.moyou.ui.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class LoadingViewIdleAnimation extends Animation {

    final LoadingView loadingView;

    LoadingViewIdleAnimation(LoadingView loadingView) {
        super();
        this.loadingView = loadingView;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
    }

}
