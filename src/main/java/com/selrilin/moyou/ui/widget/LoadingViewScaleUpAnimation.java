/*
 * Grows the LoadingView as the animation runs by setting both scale axes to the interpolated time
 * itself. For example, at 0.4 the scale is 0.4, and at the end it reaches full size.
 */
package com.selrilin.moyou.ui.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class LoadingViewScaleUpAnimation extends Animation {

    final LoadingView loadingView;

    LoadingViewScaleUpAnimation(LoadingView loadingView) {
        super();
        this.loadingView = loadingView;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        android.support.v4.view.ViewCompat.setScaleX(loadingView, interpolatedTime);
        android.support.v4.view.ViewCompat.setScaleY(loadingView, interpolatedTime);
    }

}
