package com.selrilin.moyou.ui.widget;

import android.view.View;

/**
 * Cancel button: reports onCancel to the listener if one is set, then dismisses either way.
 */
class DatePickerCancelListener implements View.OnClickListener {

    final DatePickerDialog dialog;

    DatePickerCancelListener(DatePickerDialog dialog) {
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
