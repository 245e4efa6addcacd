/*
 * Routes a click on the view it is attached to into LoginActivity's loginClick, passing the view
 * along.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    /* package */ LoginClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.loginClick(view);
    }
}
