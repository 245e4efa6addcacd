/*
 * Forwards a click on the back control to the activity's leftClick, along with the clicked view.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class ForgetPwdBackClickListener implements View.OnClickListener {

    final ForgetPwdActivity activity;

    ForgetPwdBackClickListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.leftClick(v);
    }
}
