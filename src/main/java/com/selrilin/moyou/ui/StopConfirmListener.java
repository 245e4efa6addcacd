package com.selrilin.moyou.ui;

import android.content.DialogInterface;

/** 对话框"结束骑行" 结束并上传 */
class StopConfirmListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    StopConfirmListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stopping goes through the ride-length check. The button index is ignored.
        activity.finishIfLongEnough();
    }
}
