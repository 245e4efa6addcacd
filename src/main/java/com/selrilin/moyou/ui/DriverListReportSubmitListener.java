package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

/**
 * The reason picked for reporting one post.
 */
class DriverListReportSubmitListener implements SelectListener {

    final DriverListActivity activity;
    /**
     * This is the row position fixed when the dialog opened; it is not looked up again at
     * selection.
     */
    final int index;

    DriverListReportSubmitListener(DriverListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSelect(int reason) {
        activity.submitReport(index, reason);
    }
}
