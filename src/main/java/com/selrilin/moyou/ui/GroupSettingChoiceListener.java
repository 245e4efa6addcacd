/*
 * The flag is set before takePhoto or pickFromGallery is called, so it is already true when they
 * run; any index other than 0 or 1 does nothing.
 */
package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

/**
 * Index 0 opens the camera, index 1 the gallery; both set pickingAvatar to true.
 */
class GroupSettingChoiceListener implements SelectListener {

    final GroupSettingActivity activity;

    GroupSettingChoiceListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        switch (index) {
            case 0:
                activity.pickingAvatar = true;
                activity.takePhoto();
                break;
            case 1:
                activity.pickingAvatar = true;
                activity.pickFromGallery();
                break;
        }
    }
}
