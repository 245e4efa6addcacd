/*
 * Hands the id of the clicked view to the search activity's handleAction, so one listener instance
 * can serve several views.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleAction(view.getId());
    }
}
