/*
 * Receives swipe-menu open and close events for the message list. Both callbacks are empty, so
 * menu state changes have no effect.
 */
package com.selrilin.moyou.ui.fragment;

import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenuListView;

class MessageMenuStateListener implements SwipeMenuListView.SwipeMenuStateListener {

    final MessageFragment fragment;

    MessageMenuStateListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuOpen(int position) {
    }

    @Override
    public void onMenuClose(int position) {
    }
}
