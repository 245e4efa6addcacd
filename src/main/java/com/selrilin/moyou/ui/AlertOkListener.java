package com.selrilin.moyou.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** 对话框"网络出问题咯!": 去网络设置 */
class AlertOkListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    AlertOkListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the system wireless settings; this listener does not dismiss the dialog itself.
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
