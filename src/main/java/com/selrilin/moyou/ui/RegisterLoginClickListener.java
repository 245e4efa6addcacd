/*
 * Sends a click on the login control to the registration activity's loginClick, passing the
 * clicked view along.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class RegisterLoginClickListener implements View.OnClickListener {
    
    final RegisterActivity activity;

    RegisterLoginClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loginClick(view);
    }
}
