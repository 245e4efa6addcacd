/*
 * Click listener that opens the car screen's image picker dialog (camera or gallery) when its view
 * is tapped.
 */
package com.selrilin.moyou.ui;

import android.view.View;

/** 点击显示选图对话框 */
class CarAddImageClickListener implements android.view.View.OnClickListener {

    final CarAddActivity activity;

    CarAddImageClickListener(CarAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPickDialog();
    }
}
