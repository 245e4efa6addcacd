/*
 * Confirm button of DatePickerDialog: it passes the year, month and day picker values to
 * onDateSelected when a listener is set, then always dismisses.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;

class DatePickerConfirmListener implements View.OnClickListener {

    final DatePickerDialog dialog;

    DatePickerConfirmListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onDateSelected(dialog.yearPicker.getValue(),
                    dialog.monthPicker.getValue(), dialog.dayPicker.getValue());
        }
        dialog.dismiss();
    }

}
