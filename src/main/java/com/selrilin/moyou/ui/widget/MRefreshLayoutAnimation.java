/*
 * Passes each interpolated time to MRefreshLayout.setAnimationProgress, so the layout itself
 * decides what the progress changes on screen.
 */
package com.selrilin.moyou.ui.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class MRefreshLayoutAnimation extends Animation {

    final MRefreshLayout refreshLayout;

    MRefreshLayoutAnimation(MRefreshLayout refreshLayout) {
        super();
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        refreshLayout.setAnimationProgress(interpolatedTime);
    }

}
