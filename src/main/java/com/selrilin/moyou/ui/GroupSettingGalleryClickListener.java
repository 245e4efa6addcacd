/*
 * Dismisses the dialog first, and leaves pickingAvatar false while picking, the opposite of
 * GroupSettingChoiceListener's gallery choice, which sets it true.
 */
package com.selrilin.moyou.ui;

import android.content.DialogInterface;

/**
 * Picks from the gallery, and first clears pickingAvatar.
 */
class GroupSettingGalleryClickListener implements DialogInterface.OnClickListener {

    final GroupSettingActivity activity;

    GroupSettingGalleryClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pickingAvatar = false;
        activity.pickFromGallery();
    }
}
