/*
 * Adapts a view click into a call to the owning BaseActivity's leftClick, passing the clicked view
 * through unchanged.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class BaseLeftClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    /* package */ BaseLeftClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.leftClick(v);
    }
}
