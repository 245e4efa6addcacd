/*
 * A long press on a voice row opens the ContextMenu activity for a result, with the row position
 * and the VOICE type ordinal as extras; ChatActivity receives the answer under request code 3.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.selrilin.moyou.ui.ContextMenu;

class VoiceLongClickListener implements View.OnLongClickListener {
    VoiceLongClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public boolean onLongClick(View view) {
        adapter.chatActivity.startActivityForResult(new Intent(adapter.chatActivity, ContextMenu.class).putExtra(
            "position", position).putExtra("type", EMMessage.Type.VOICE.ordinal()), 3);
        // Returning true consumes the long press, so the row's tap listener does not also start
        // playback.
        return true;
    }
    
    final ChatMessageAdapter adapter;
    final int position;
}
