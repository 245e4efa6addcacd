/*
 * Click listener that passes the clicked view to the menu's copy method.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class ContextCopyClickListener implements View.OnClickListener {

    final ContextMenu menu;

    ContextCopyClickListener(ContextMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.copy(v);
    }
}
