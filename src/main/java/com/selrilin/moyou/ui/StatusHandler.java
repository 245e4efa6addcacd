package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Result of the ride upload: 15 carries the reply, 16 a failure. A saved ride closes the screen; on
 * failure the ride stays stopped, so the stop button sends it again.
 */
class StatusHandler extends Handler {

    final RecordActivity activity;

    StatusHandler(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        if (msg.what == 15 && activity.checkResponse(msg.obj.toString())) {
            activity.showToast("保存成功");
            // recordState goes back to 0 only after a confirmed save. On failure it keeps its
            // value.
            activity.recordState = 0;
            activity.finish();
        } else {
            activity.showToast("上传失败,请点击结束重试");
        }
    }
}
