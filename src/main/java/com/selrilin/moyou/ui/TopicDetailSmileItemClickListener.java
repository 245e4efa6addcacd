/*
 * Handles taps on the expression grid for a reply box. A normal item appends the rendered
 * expression text, and the delete item removes the expression or character just before the cursor.
 */
package com.selrilin.moyou.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.selrilin.moyou.ui.adapters.ExpressionAdapter;
import com.selrilin.moyou.utils.SmileUtils;

import java.lang.reflect.Field;

/** 表情点击监听 */
class TopicDetailSmileItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final EditText input;
    final ExpressionAdapter adapter;

    TopicDetailSmileItemClickListener(TopicDetailActivity activity, ExpressionAdapter adapter) {
        // Uses the topic screen's chatInput as the target box.
        this(activity.chatInput, adapter);
    }

    /** For any reply box that takes smileys the same way. */
    TopicDetailSmileItemClickListener(EditText input, ExpressionAdapter adapter) {
        this.input = input;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filename = adapter.getItem(position);
        try {
            // Any item other than the delete marker is treated as the name of an expression field.
            if (filename != "delete_expression") {
                // The item name must match a public static String field on SmileUtils. That
                // field's value is rendered by getSmiledText and appended. A missing name throws,
                // and the exception is ignored, so nothing is inserted.
                Class<?> clz = Class.forName("com.selrilin.moyou.utils.SmileUtils");
                Field field = clz.getField(filename);
                String value = (String) field.get(null);
                input.append(SmileUtils.getSmiledText(input.getContext(), value));
            } else {
                // An empty box, or a cursor at the start, leaves the text unchanged.
                if (!TextUtils.isEmpty(input.getText())) {
                    int selectionStart = input.getSelectionStart();
                    if (selectionStart > 0) {
                        String body = input.getText()
                                .toString().substring(0, selectionStart);
                        // For example, with "hi[smile]" and the cursor at 9, '[' is at 2. If
                        // "[smile]" is a known key, chars 2 to 9 go at once. Otherwise only the
                        // character before the cursor is removed.
                        int i = body.lastIndexOf("[");
                        if (i != -1) {
                            CharSequence cs = body.substring(i, selectionStart);
                            if (SmileUtils.containsKey(cs.toString())) {
                                input.getEditableText().delete(i, selectionStart);
                            } else {
                                input.getEditableText().delete(selectionStart - 1,
                                        selectionStart);
                            }
                        } else {
                            // With no '[' before the cursor, a single character is removed.
                            input.getEditableText().delete(selectionStart - 1,
                                    selectionStart);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
