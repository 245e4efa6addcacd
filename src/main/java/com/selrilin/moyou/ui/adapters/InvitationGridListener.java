/*
 * Touch-outside listener for a topic row's image grid. It holds the row's holder and the adapter,
 * and returns false for every position it receives.
 */
package com.selrilin.moyou.ui.adapters;

import com.selrilin.moyou.ui.widget.ExpandGridView;

class InvitationGridListener implements ExpandGridView.OnTouchOutsideListener {

    final InvitationAdapter.InvitationHolder holder;
    final InvitationAdapter adapter;

    InvitationGridListener(InvitationAdapter.InvitationHolder holder, InvitationAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onTouchOutside(int position) {
        return false;
    }
}
