/*
 * Forwards a click on the commit control to the activity's forgetCommit, along with the clicked
 * view.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class ForgetPwdCommitClickListener implements View.OnClickListener {

    final ForgetPwdActivity activity;

    ForgetPwdCommitClickListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forgetCommit(v);
    }
}
