package com.selrilin.moyou.ui.fragment;

import com.selrilin.moyou.callback.SelectListener;

/**
 * Binds a list position to the report choice, so the selected id is reported for that row.
 */
class ForumIndexCallback implements SelectListener {

    final ForumBaseFragment fragment;

    final int position;

    ForumIndexCallback(ForumBaseFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSelect(int sportId) {
        fragment.reportItem(position, sportId);
    }
}
