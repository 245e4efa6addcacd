/*
 * Dialog button listener that closes the picker dialog and then asks the car screen to take a
 * photo, whichever button index it receives.
 */
package com.selrilin.moyou.ui;

import android.content.DialogInterface;

/** 对话框拍照 */
class CarAddCameraListener implements android.content.DialogInterface.OnClickListener {

    final CarAddActivity activity;

    CarAddCameraListener(CarAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.takePhoto();
    }
}
