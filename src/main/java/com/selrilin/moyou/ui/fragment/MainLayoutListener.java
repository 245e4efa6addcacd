package com.selrilin.moyou.ui.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Loads the first page of the forum list once the list has been laid out.
 */
class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainFragment fragment;

    MainLayoutListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Below Jelly Bean only the older removal method exists. Removing it first makes the load
        // run once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            fragment.refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            fragment.refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        // The spinner is shown before the request so it is visible while the list loads.
        fragment.refreshLayout.setRefreshing(true);
        fragment.loadBarList();
    }
}
