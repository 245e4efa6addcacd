/*
 * Handles taps on the chat screen's emoji grid. The delete item erases backward from the cursor in
 * the message box, and any other item appends the smiley text that is looked up by the item's
 * name. Exceptions in either path are caught and only printed.
 */
package com.selrilin.moyou.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selrilin.moyou.ui.adapters.ExpressionAdapter;
import com.selrilin.moyou.utils.SmileUtils;

import java.lang.reflect.Field;

class SmileItemClickListener implements AdapterView.OnItemClickListener {

    final ChatActivity chatActivity;
    final ExpressionAdapter adapter;

    SmileItemClickListener(ChatActivity act, ExpressionAdapter adp) {
        this.chatActivity = act;
        this.adapter = adp;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filename = adapter.getItem(position);
        try {
            if (filename == "delete_expression") {
                if (!TextUtils.isEmpty(chatActivity.messageEdit.getText())) {

                    int selectionStart = chatActivity.messageEdit.getSelectionStart();// 获取光标的位置
                    // With the cursor at the very start there is nothing before it, so nothing is
                    // deleted.
                    if (selectionStart > 0) {
                        String body = chatActivity.messageEdit.getText().toString().substring(0, selectionStart);
                        int lastIndexOf = body.lastIndexOf("[");// 获取最后一个表情的位置
                        if (lastIndexOf != -1) {
                            // The text from the last '[' up to the cursor is a candidate code; for
                            // 'hi[x]' with the cursor at 5 it is '[x]' from index 2. If SmileUtils
                            // knows it, the whole code is deleted; otherwise only one character
                            // is.
                            CharSequence cs = body.substring(lastIndexOf, selectionStart);
                            if (SmileUtils.containsKey(cs.toString()))
                                chatActivity.messageEdit.getEditableText().delete(lastIndexOf, selectionStart);
                            else
                                chatActivity.messageEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                        } else {
                            chatActivity.messageEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }

            } else {
                // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                Class clz = Class.forName("com.selrilin.moyou.utils.SmileUtils");
                // getField finds only public fields; the static field named after the tapped item
                // holds the text that is passed to getSmiledText.
                Field field = clz.getField(filename);
                chatActivity.messageEdit.append(SmileUtils.getSmiledText(chatActivity, (String) field.get(null)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
