/*
 * Dismisses the dialog first, then starts photo capture through takePhoto; which button was
 * pressed is ignored.
 */
package com.selrilin.moyou.ui;

import android.content.DialogInterface;

class CreateGroupCameraListener implements DialogInterface.OnClickListener {

    final CreateGroupActivity activity;

    CreateGroupCameraListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.takePhoto();
    }
}
