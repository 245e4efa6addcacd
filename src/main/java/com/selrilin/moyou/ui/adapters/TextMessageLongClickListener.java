/*
 * Opens the ContextMenu activity for a result, with request code 3, when a text message is
 * long-pressed. The extras carry the row position and the TXT type ordinal. Returning true
 * consumes the press, so no click follows it.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.selrilin.moyou.ui.ContextMenu;

/**
 * 文本消息长按监听器
 */
class TextMessageLongClickListener implements View.OnLongClickListener {

    final ChatMessageAdapter adapter;
    final int position;

    TextMessageLongClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.chatActivity.startActivityForResult(
                new Intent(adapter.chatActivity, ContextMenu.class)
                        .putExtra("position", position)
                        .putExtra("type", EMMessage.Type.TXT.ordinal()),
                3);
        return true;
    }
}
