/*
 * Confirm button of ListPickerDialog: it hands the picker's current item to onItemSelected when a
 * listener is set, then always dismisses.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;

class ListPickerDialogConfirmListener implements View.OnClickListener {

    final ListPickerDialog dialog;

    ListPickerDialogConfirmListener(ListPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onItemSelected(dialog.picker.getCurrent());
        }
        dialog.dismiss();
    }

}
