/*
 * Click listener that removes one picked image from the car screen, bound to that image's key when
 * it is constructed.
 */
package com.selrilin.moyou.ui;

import android.view.View;

/** 移除图片 */
class CarAddRemoveClickListener implements android.view.View.OnClickListener {

    final CarAddActivity activity;
    final String key;

    CarAddRemoveClickListener(CarAddActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        // The entry is removed from imagePaths before the grid is redrawn, so the refresh sees the
        // new set. An unknown key leaves the map unchanged.
        activity.imagePaths.remove(key);
        activity.refreshImageGrid();
    }
}
