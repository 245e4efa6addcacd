/*
 * Dialog button listener that only closes the dialog. The activity reference is kept but not read
 * here.
 */
package com.selrilin.moyou.ui;

import android.content.DialogInterface;

/** 对话框按钮,关闭对话框 */
class TopicDetailDismissListener implements android.content.DialogInterface.OnClickListener {

    final TopicDetailActivity activity;

    TopicDetailDismissListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The null check means a missing dialog is ignored rather than dereferenced.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
