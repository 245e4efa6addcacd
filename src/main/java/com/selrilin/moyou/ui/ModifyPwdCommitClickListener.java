/*
 * Routes a click on the attached view into ModifyPwdActivity's modifyCommit, passing the clicked
 * view along unchanged.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class ModifyPwdCommitClickListener implements View.OnClickListener {

    private final ModifyPwdActivity activity;

    /* package */ ModifyPwdCommitClickListener(final ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.modifyCommit(view);
    }
}
