package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

/** 帖子详情操作回调 */
class TopicDetailReportSelectListener implements SelectListener {

    final TopicDetailActivity activity;
    final int first, second;

    TopicDetailReportSelectListener(TopicDetailActivity activity, int first,
            int second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onSelect(int pos) {
        // Passes the first and second values fixed at construction, plus the selected position, to
        // submitReport.
        activity.submitReport(first, second, pos);
    }
}
