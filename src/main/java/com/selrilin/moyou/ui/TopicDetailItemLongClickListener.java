/*
 * Long-press listener that opens the report dialog for a reply row and consumes the press.
 */
package com.selrilin.moyou.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

/** 列表长按 */
class TopicDetailItemLongClickListener implements OnItemLongClickListener {

    final TopicDetailActivity activity;

    TopicDetailItemLongClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Header views sit before the replies. For example, with one header, position 3 becomes
        // reply index 2.
        int realPosition = position - activity.topicListView.getHeaderViewsCount();
        // A press on a header gives a negative index and is ignored.
        if (realPosition >= 0) {
            // Type 2 is passed on as the report type for reply rows.
            activity.showReportDialog(realPosition, 2);
        }
        // Returning true consumes the press even on a header, so no click follows it.
        return true;
    }
}
