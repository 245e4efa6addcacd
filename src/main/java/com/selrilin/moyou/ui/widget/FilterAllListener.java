/*
 * "All" option of FilterDialog: it reports onSelect(0) when a listener is set, then always
 * dismisses the dialog.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;

class FilterAllListener implements View.OnClickListener {

    final FilterDialog dialog;

    FilterAllListener(FilterDialog dialog) {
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
