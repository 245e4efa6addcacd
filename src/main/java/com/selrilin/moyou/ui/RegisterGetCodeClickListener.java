/*
 * Sends a click on the get-code control to the registration activity's codeGetClick, passing the
 * clicked view along.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class RegisterGetCodeClickListener implements View.OnClickListener {
    
    final RegisterActivity activity;

    RegisterGetCodeClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.codeGetClick(view);
    }
}
