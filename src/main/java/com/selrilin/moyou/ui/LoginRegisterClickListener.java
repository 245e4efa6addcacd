/*
 * Routes a click on the attached view into LoginActivity's registerClick, passing the clicked view
 * along unchanged.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    /* package */ LoginRegisterClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.registerClick(view);
    }

}
