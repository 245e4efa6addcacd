package com.selrilin.moyou.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press reports the post.
 */
class DriverListItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DriverListActivity activity;

    DriverListItemLongClickListener(DriverListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showReportDialog(position);
        // Returning true consumes the press, so the item click does not also open the post.
        return true;
    }
}
