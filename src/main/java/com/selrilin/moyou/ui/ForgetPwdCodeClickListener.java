/*
 * Forwards a click on the get-code control to the activity's codeGetClick, along with the clicked
 * view.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class ForgetPwdCodeClickListener implements View.OnClickListener {

    final ForgetPwdActivity activity;

    ForgetPwdCodeClickListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.codeGetClick(v);
    }
}
