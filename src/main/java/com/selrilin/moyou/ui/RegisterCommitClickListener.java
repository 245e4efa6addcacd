/*
 * Sends a click on the commit control to the registration activity's registerCommit, passing the
 * clicked view along.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class RegisterCommitClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterCommitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.registerCommit(view);
    }
}
