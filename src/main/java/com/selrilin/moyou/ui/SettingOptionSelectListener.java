/*
 * Turns the chosen option of a picture menu into an action: position 0 calls captureImage, 1 calls
 * pickImageFromGallery, and any other position does nothing.
 */
package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

class SettingOptionSelectListener implements SelectListener {

    final SettingActivity activity;

    SettingOptionSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        switch (position) {
            case 0:
                activity.captureImage();
                break;

            case 1:
                activity.pickImageFromGallery();
                break;
        }
    }
}
