package com.selrilin.moyou.ui;

import android.content.DialogInterface;

/** 对话框"需要打开GPS" 去打开GPS */
class GpsEnableListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    GpsEnableListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Which button was pressed is ignored, so any button this is set on opens the GPS
        // settings.
        activity.openGpsSettings();
    }
}
