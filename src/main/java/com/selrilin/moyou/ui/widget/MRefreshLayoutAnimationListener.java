/*
 * Finishes an MRefreshLayout circle animation. While the layout is refreshing, it makes the circle
 * opaque, starts the progress drawable and calls onRefresh, but only when shouldNotify is set and
 * a listener exists. Otherwise it stops the drawable, hides the circle and restores full alpha. It
 * then either resets the scale progress to 0 or moves the circle back by originalOffset minus
 * currentOffset. In both cases currentOffset is afterwards re-read from the circle's top.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;
import android.view.animation.Animation;

class MRefreshLayoutAnimationListener implements Animation.AnimationListener {

    final MRefreshLayout refreshLayout;

    MRefreshLayoutAnimationListener(MRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (refreshLayout.isRefreshing) {
            refreshLayout.circleView.setAlpha(255);
            refreshLayout.progressDrawable.start();
            if (refreshLayout.shouldNotify && refreshLayout.listener != null) {
                refreshLayout.listener.onRefresh();
            }
        } else {
            refreshLayout.progressDrawable.stop();
            refreshLayout.circleView.setVisibility(View.GONE);
            refreshLayout.setCircleAlpha(255);
            if (refreshLayout.scaleMode) {
                refreshLayout.setAnimationProgress(0f);
            } else {
                refreshLayout.setTargetOffset(refreshLayout.originalOffset - refreshLayout.currentOffset, true);
            }
        }
        refreshLayout.currentOffset = refreshLayout.circleView.getTop();
    }

}
