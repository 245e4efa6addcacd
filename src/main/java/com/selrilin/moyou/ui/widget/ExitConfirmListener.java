/*
 * Confirm button of ConfirmDialog: it reports choice 0 to the SelectListener when one is set, then
 * dismisses either way.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;

class ExitConfirmListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ExitConfirmListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onSelect(0);
        }
        dialog.dismiss();
    }

}
