/*
 * "Boy" option of FilterDialog: it reports onSelect(1) when a listener is set, then always
 * dismisses the dialog.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;

class FilterBoyListener implements View.OnClickListener {

    final FilterDialog dialog;

    FilterBoyListener(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onSelect(1);
        }
        dialog.dismiss();
    }

}
