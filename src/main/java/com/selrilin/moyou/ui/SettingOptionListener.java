package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

/**
 * Logs out whatever option was picked (ConfirmDialog only reports 0).
 */
class SettingOptionListener implements SelectListener {

    final SettingActivity activity;

    SettingOptionListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        activity.refreshUserInfo();
    }
}
