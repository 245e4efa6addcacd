package com.selrilin.moyou.ui.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * First load of the achievements once the refresh layout has been laid out; removes itself so it
 * runs once.
 */
class AchieveLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AchieveListFragment fragment;

    AchieveLayoutListener(AchieveListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Below Jelly Bean only the older removal method exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            fragment.refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            fragment.refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        // The listener is removed first, so this first load runs once. The spinner is set before
        // the request starts.
        fragment.refreshLayout.setRefreshing(true);
        fragment.loadAchieves();
    }
}
