package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

/**
 * Refreshes user info whatever option was picked; the position is ignored.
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
