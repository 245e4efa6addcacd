/*
 * Dialog button listener that closes the picker dialog and then opens the gallery picker on the
 * car screen, whichever button index it receives.
 */
package com.selrilin.moyou.ui;

import android.content.DialogInterface;

/** 对话框相册 */
class CarAddGalleryListener implements android.content.DialogInterface.OnClickListener {

    final CarAddActivity activity;

    CarAddGalleryListener(CarAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pickFromGallery();
    }
}
