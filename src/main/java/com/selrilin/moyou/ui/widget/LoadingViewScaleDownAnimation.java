/*
 * Shrinks the LoadingView as the animation runs by setting both scale axes to 1 minus the
 * interpolated time. For example, at 0.25 the scale is 0.75, and at the end it reaches 0.
 */
package com.selrilin.moyou.ui.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class LoadingViewScaleDownAnimation extends Animation {

    final LoadingView loadingView;

    LoadingViewScaleDownAnimation(LoadingView loadingView) {
        super();
        this.loadingView = loadingView;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        android.support.v4.view.ViewCompat.setScaleX(loadingView, 1 - interpolatedTime);
        android.support.v4.view.ViewCompat.setScaleY(loadingView, 1 - interpolatedTime);
    }

}
