/*
 * Forwards a click on whatever view it is registered on to the owning activity's rightTvClick,
 * passing the clicked view along.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class BaseRightTvClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseRightTvClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rightTvClick(v);
    }
}
