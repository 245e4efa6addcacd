/*
 * "Girl" option of FilterDialog: it reports onSelect(2) when a listener is set, then always
 * dismisses the dialog.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;

class FilterGirlListener implements View.OnClickListener {

    final FilterDialog dialog;

    FilterGirlListener(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onSelect(2);
        }
        dialog.dismiss();
    }

}
