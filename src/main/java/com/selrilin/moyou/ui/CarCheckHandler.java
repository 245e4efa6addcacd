package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

/** Handles the car list results (15, 16) from CarCheckCallback. */
class CarCheckHandler extends Handler {

    final CarCheckActivity activity;

    CarCheckHandler(CarCheckActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        // Loading is cleared for every message, unknown codes included.
        activity.hideLoading();
        activity.loading = false;
        switch (msg.what) {
            case 15:
                String result = msg.obj.toString();
                // A reply failing checkResponse is not parsed, and no toast is shown here.
                if (activity.checkResponse(result)) {
                    activity.parseResponse(result);
                }
                break;
            case 16:
                activity.showToast("获取失败");
                break;
        }
    }
}
