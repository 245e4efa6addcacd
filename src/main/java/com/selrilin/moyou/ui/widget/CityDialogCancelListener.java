package com.selrilin.moyou.ui.widget;

import android.view.View;

/**
 * CityDialog's cancel button: reports onCancel if a listener is set, then dismisses either way.
 */
class CityDialogCancelListener implements View.OnClickListener {

    final CityDialog dialog;

    CityDialogCancelListener(CityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // onCancel runs before dismiss, while the dialog is still showing.
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
        dialog.dismiss();
    }
}
