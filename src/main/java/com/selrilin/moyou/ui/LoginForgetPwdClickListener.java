/*
 * Routes a click on the view it is attached to into LoginActivity's forgetPwdClick, passing the
 * clicked view along.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class LoginForgetPwdClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    /* package */ LoginForgetPwdClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.forgetPwdClick(view);
    }
}
