/*
 * Dismisses the dialog first, and leaves pickingAvatar false during capture, the opposite of
 * GroupSettingChoiceListener's camera choice, which sets it true.
 */
package com.selrilin.moyou.ui;

import android.content.DialogInterface;

/**
 * Takes a photo, and first clears pickingAvatar.
 */
class GroupSettingCameraClickListener implements DialogInterface.OnClickListener {

    final GroupSettingActivity activity;

    GroupSettingCameraClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pickingAvatar = false;
        activity.takePhoto();
    }
}
