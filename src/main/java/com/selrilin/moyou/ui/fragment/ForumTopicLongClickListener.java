/*
 * Opens the report dialog for a long-pressed forum topic row. The adapter position is first
 * adjusted by the header count, the same way the click listener does it.
 */
package com.selrilin.moyou.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class ForumTopicLongClickListener implements AdapterView.OnItemLongClickListener {

    final ForumBaseFragment fragment;

    ForumTopicLongClickListener(ForumBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        position -= fragment.listView.getHeaderViewsCount();
        if (position >= 0)
            fragment.showReportDialog(position);
        // Returning true consumes the long press for every row, headers included, so no normal
        // item click follows it.
        return true;
    }
}
