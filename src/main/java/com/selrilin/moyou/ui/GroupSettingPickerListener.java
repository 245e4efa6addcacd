package com.selrilin.moyou.ui;

import com.selrilin.moyou.ui.widget.ListPickerDialog;

/**
 * Passes the selected picker index straight to updateJoinRequest; cancelling does nothing.
 */
class GroupSettingPickerListener implements ListPickerDialog.OnListSelectListener {

    final GroupSettingActivity activity;

    GroupSettingPickerListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        activity.updateJoinRequest(index == 1 ? 1 : 0);
    }

    @Override
    public void onCancel() {

    }
}
