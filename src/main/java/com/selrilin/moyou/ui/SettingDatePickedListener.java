/*
 * Accepts a picked birthday only when it is strictly earlier than the year, month and day given at
 * construction. It compares year first, then month, then day, and rejects anything else with a
 * toast.
 */
package com.selrilin.moyou.ui;

import com.selrilin.moyou.ui.widget.DatePickerDialog;

class SettingDatePickedListener implements DatePickerDialog.OnDateSelectListener {

    final SettingActivity activity;
    final int year;
    final int month;
    final int day;

    SettingDatePickedListener(SettingActivity activity, int year, int month, int day) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onDateSelected(int y, int m, int d) {
        if (y < year || (y == year && m < month) || (y == year && m == month && d < day)) {
            // Equal limits fail the check. With limits (Y, M, D), a pick of (Y, M, D-1) passes,
            // while (Y, M, D) is rejected. Parts are joined without zero padding, so month 3 is
            // written as 3.
            activity.editBirthday(y + "-" + m + "-" + d);
        } else {
            activity.showToast("请选择正确的日期");
        }
    }

    @Override
    public void onCancel() {
        
    }
}
