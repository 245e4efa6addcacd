/*
 * Closes ModifyPwdActivity on click without sending any request.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class ModifyPwdCancelClickListener implements View.OnClickListener {

    private final ModifyPwdActivity activity;

    /* package */ ModifyPwdCancelClickListener(final ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
