/*
 * Maps a picked row index to its entry in the list given at construction and passes it to editSex.
 * The list's entries must be strings. Cancel does nothing.
 */
package com.selrilin.moyou.ui;

import com.selrilin.moyou.ui.widget.ListPickerDialog;

import java.util.List;

class SettingListPickedListener implements ListPickerDialog.OnListSelectListener {

    final SettingActivity activity;
    final List items;

    SettingListPickedListener(SettingActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int pos) {
        activity.editSex((String) items.get(pos));
    }

    @Override
    public void onCancel() {

    }
}
