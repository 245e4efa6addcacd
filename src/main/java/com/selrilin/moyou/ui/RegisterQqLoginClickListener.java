/*
 * Sends a click on the QQ login control to the registration activity's qqLoginClick, passing the
 * clicked view along.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class RegisterQqLoginClickListener implements View.OnClickListener {
    
    final RegisterActivity activity;

    RegisterQqLoginClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.qqLoginClick(view);
    }
}
