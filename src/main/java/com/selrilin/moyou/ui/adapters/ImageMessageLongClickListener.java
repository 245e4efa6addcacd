/*
 * Opens the ContextMenu activity for a result, with request code 3, when an image message is
 * long-pressed. The extras carry the row position and the IMAGE type ordinal. Returning true
 * consumes the press, so no click follows it.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.selrilin.moyou.ui.ContextMenu;

/**
 * 图片消息长按监听器
 */
class ImageMessageLongClickListener implements View.OnLongClickListener {

    final ChatMessageAdapter adapter;
    final int position;

    ImageMessageLongClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.chatActivity.startActivityForResult(
                new Intent(adapter.chatActivity, ContextMenu.class)
                        .putExtra("position", position)
                        .putExtra("type", EMMessage.Type.IMAGE.ordinal()),
                3);
        return true;
    }
}
