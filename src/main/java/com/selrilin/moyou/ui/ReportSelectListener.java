package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

/**
 * The reason picked for reporting one ride topic.
 */
class ReportSelectListener implements SelectListener {

    final UserRideForumListActivity activity;
    final int index;

    ReportSelectListener(UserRideForumListActivity activity, int index) {
        this.activity = activity;
        // index is fixed when this listener is made. Only the reason comes from the dialog.
        this.index = index;
    }

    @Override
    public void onSelect(int reason) {
        activity.reportForum(index, reason);
    }
}
