package com.selrilin.moyou.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a reply offers to report it.
 */
class ForumDetailItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ForumDetailBaseActivity activity;

    ForumDetailItemLongClickListener(ForumDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The activity's return value decides the outcome: true consumes the press, so no item
        // click follows.
        return activity.onItemLongClick(parent, view, position, id);
    }
}
