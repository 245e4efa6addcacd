package com.selrilin.moyou.ui;

import com.selrilin.moyou.ui.widget.ListPickerDialog;

/**
 * Passes the selected picker index straight to setPermission; cancelling does nothing.
 */
class GroupSettingPickerListener implements ListPickerDialog.OnListSelectListener {

    final GroupSettingActivity activity;

    GroupSettingPickerListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        activity.setPermission(index);
    }

    @Override
    public void onCancel() {

    }
}
