/*
 * Click listener that passes the clicked view to the menu's delete method.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class ContextDeleteClickListener implements View.OnClickListener {

    final ContextMenu menu;

    ContextDeleteClickListener(ContextMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.delete(v);
    }
}
