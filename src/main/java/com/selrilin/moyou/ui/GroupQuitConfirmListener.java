/*
 * Calls exitGroup for any selected index, so every option of the confirming selector leaves the
 * group.
 */
package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

class GroupQuitConfirmListener implements SelectListener {

    final GroupDetailActivity activity;

    GroupQuitConfirmListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        activity.exitGroup();
    }
}
