/*
 * Routes a click on the attached view into LoginActivity's qqLoginClick, passing the clicked view
 * along unchanged.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class LoginQqClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    /* package */ LoginQqClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.qqLoginClick(view);
    }

}
