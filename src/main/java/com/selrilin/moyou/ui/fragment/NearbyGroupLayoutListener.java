/*
 * Starts the first load once layout has run. On the first global layout it unregisters itself,
 * shows the refresh spinner, sets loaded and calls loadIfEmpty, so this happens only once.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;

class NearbyGroupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final NearbyGroupFragment fragment;

    NearbyGroupLayoutListener(NearbyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
        // deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            fragment.refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            fragment.refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        fragment.refreshLayout.setRefreshing(true);
        fragment.loaded = true;
        fragment.loadIfEmpty();
    }
}
