package com.selrilin.moyou.ui;

import android.content.DialogInterface;

/**
 * Closes the delete confirmation of a ride topic.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    final RideDetailActivity activity;

    CancelDialogListener(RideDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses; nothing is deleted on this button.
        dialog.dismiss();
    }
}
