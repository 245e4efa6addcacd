package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

/**
 * The reason picked in the report dialog for one reply.
 */
class ForumDetailReportListener implements SelectListener {

    final ForumDetailBaseActivity activity;
    final int index;
    final int type;

    ForumDetailReportListener(ForumDetailBaseActivity activity, int index, int type) {
        this.activity = activity;
        this.index = index;
        this.type = type;
    }

    @Override
    public void onSelect(int reason) {
        // index and type are fixed when the dialog opens; only the reason comes from the
        // selection.
        activity.submitReport(index, type, reason);
    }
}
