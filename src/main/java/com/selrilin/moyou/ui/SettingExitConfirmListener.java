package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

/**
 * Logs out whatever option was picked (ConfirmDialog only reports 0).
 */
class SettingExitConfirmListener implements SelectListener {

    final SettingActivity activity;

    SettingExitConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        // logout runs at once, with no further confirmation here.
        activity.logout();
    }
}
