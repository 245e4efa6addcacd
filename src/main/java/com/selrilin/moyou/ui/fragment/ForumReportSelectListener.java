/*
 * Remembers a list position for a report-reason picker. When a reason is chosen, it calls
 * reportItem with that saved position and the chosen reason.
 */
package com.selrilin.moyou.ui.fragment;

import com.selrilin.moyou.callback.SelectListener;

class ForumReportSelectListener implements SelectListener {

    final ForumBaseFragment fragment;

    final int position;

    ForumReportSelectListener(ForumBaseFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSelect(int reason) {
        fragment.reportItem(position, reason);
    }
}
