/*
 * Row click listener for the topic list whose handler does nothing, so taps on rows have no
 * effect. Long presses are handled separately.
 */
package com.selrilin.moyou.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/** 列表点击 */
class TopicDetailItemClickListener implements OnItemClickListener {

    final TopicDetailActivity activity;

    TopicDetailItemClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }
}
