/*
 * On a long press, copies the loaded group's number to the clipboard and shows a toast; nothing
 * happens until group and its number are set.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class GroupNumberCopyLongClickListener implements View.OnLongClickListener {

    final GroupDetailActivity activity;

    GroupNumberCopyLongClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.group != null && activity.group.getGroupnum() != null) {
            activity.clipboardManager.setText(activity.group.getGroupnum());
            activity.showToast("已复制到剪切板");
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
