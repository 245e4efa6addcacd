/*
 * Dismisses the dialog first, then opens gallery picking through pickImageFromGallery; which
 * button was pressed is ignored.
 */
package com.selrilin.moyou.ui;

import android.content.DialogInterface;

class CreateGroupGalleryListener implements DialogInterface.OnClickListener {

    final CreateGroupActivity activity;

    CreateGroupGalleryListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pickImageFromGallery();
    }
}
