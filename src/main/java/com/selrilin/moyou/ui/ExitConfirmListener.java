package com.selrilin.moyou.ui;

import android.content.DialogInterface;

/** 对话框"是否要退出记录" 退出，不保存 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    ExitConfirmListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Which button was pressed is not checked, and nothing is saved here before finishing.
        activity.finish();
    }
}
