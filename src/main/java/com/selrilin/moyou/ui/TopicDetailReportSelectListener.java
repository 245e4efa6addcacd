package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

/** 帖子详情操作回调 */
class TopicDetailReportSelectListener implements SelectListener {

    final TopicDetailActivity activity;
    /**
     * Both are fixed per listener, so each row and report type needs its own instance.
     */
    final int position, type;

    TopicDetailReportSelectListener(TopicDetailActivity activity, int position,
            int type) {
        this.activity = activity;
        this.position = position;
        this.type = type;
    }

    @Override
    public void onSelect(int reason) {
        // Passes the position and type fixed at construction, plus the selected reason, to
        // submitReport.
        activity.submitReport(position, type, reason);
    }
}
