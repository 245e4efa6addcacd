package com.selrilin.moyou.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selrilin.moyou.ui.adapters.ExpressionAdapter;
import com.selrilin.moyou.utils.SmileUtils;

import java.lang.reflect.Field;

/** 表情点击监听 */
class ForumDetailExpressionClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ForumDetailBaseActivity activity;
    final ExpressionAdapter adapter;

    ForumDetailExpressionClickListener(ForumDetailBaseActivity activity, ExpressionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filename = adapter.getItem(position);
        try {
            if (filename != "delete_expression") {
                // Reads the public static String field on SmileUtils named by the item and appends
                // its smiley text. Any failure is swallowed below, so the click then does nothing.
                Class<?> clz = Class.forName("com.selrilin.moyou.utils.SmileUtils");
                Field field = clz.getField(filename);
                String value = (String) field.get(null);
                activity.inputEdit.append(SmileUtils.getSmiledText(activity, value));
            } else {
                // The delete item acts as a backspace at the cursor and does nothing when the
                // cursor is at 0.
                if (!TextUtils.isEmpty(activity.inputEdit.getText())) {
                    int selectionStart = activity.inputEdit.getSelectionStart();
                    if (selectionStart > 0) {
                        String body = activity.inputEdit.getText()
                                .toString().substring(0, selectionStart);
                        // If the text from the last "[" up to the cursor is a known smiley key,
                        // the whole key is removed. Example: with "ab[xy" and the cursor at 5,
                        // "[xy" (positions 2–5) is removed; otherwise only the "y" is.
                        int i = body.lastIndexOf("[");
                        if (i != -1) {
                            CharSequence cs = body.substring(i, selectionStart);
                            if (SmileUtils.containsKey(cs.toString())) {
                                activity.inputEdit.getEditableText().delete(i, selectionStart);
                            } else {
                                activity.inputEdit.getEditableText().delete(selectionStart - 1,
                                        selectionStart);
                            }
                        } else {
                            activity.inputEdit.getEditableText().delete(selectionStart - 1,
                                    selectionStart);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
