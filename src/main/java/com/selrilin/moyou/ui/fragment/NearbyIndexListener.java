/*
 * Applies a filter choice to the nearby screen. setFilter is only called when the chosen type
 * differs from the current one, so picking the active filter again does nothing.
 */
package com.selrilin.moyou.ui.fragment;

import com.selrilin.moyou.callback.SelectListener;

class NearbyIndexListener implements SelectListener {

    final NearbyFragment fragment;

    NearbyIndexListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int filterType) {
        if (fragment.filterType != filterType) {
            fragment.setFilter(filterType);
        }
    }
}
