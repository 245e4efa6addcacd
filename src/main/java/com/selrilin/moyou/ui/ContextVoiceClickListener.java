/*
 * Click listener that passes the clicked view to the menu's voice method.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class ContextVoiceClickListener implements View.OnClickListener {

    final ContextMenu menu;

    ContextVoiceClickListener(ContextMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.voice(v);
    }
}
