package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

/**
 * Index 0 opens the camera, index 1 the gallery; both set pickFromCamera to true.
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
                // Both options set the flag to true, unlike the dialog listeners, which clear it.
                activity.pickFromCamera = true;
                activity.takePhoto();
                break;
            case 1:
                activity.pickFromCamera = true;
                activity.pickFromGallery();
                break;
        }
    }
}
