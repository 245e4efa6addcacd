/*
 * Cancel button of ListPickerDialog: it calls onCancel when a listener is set, then dismisses
 * either way.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;

class ListPickerDialogCancelListener implements View.OnClickListener {

    final ListPickerDialog dialog;

    ListPickerDialogCancelListener(ListPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
        dialog.dismiss();
    }

}
