/*
 * Cancel button of ConfirmDialog: it only dismisses and tells the SelectListener nothing.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;

class ExitCancelListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ExitCancelListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
