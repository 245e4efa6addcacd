/*
 * Retry listener for a sent row's status view. It passes the row position fixed at bind time to
 * ChatActivity.resendMessage and ignores the position -1.
 */
package com.selrilin.moyou.ui.adapters;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
    ResendClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View view) {
        if (position != -1) {
            adapter.chatActivity.resendMessage(position);
        }
    }
    
    final ChatMessageAdapter adapter;
    final int position;
}
