/*
 * Cancel button of FilterDialog: it dismisses and sends nothing to the SelectListener.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;

class FilterCancelListener implements View.OnClickListener {

    final FilterDialog dialog;

    FilterCancelListener(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
