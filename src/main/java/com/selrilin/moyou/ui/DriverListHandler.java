package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * 1: a page of posts; 2: loading failed; 3: a grab answered (result 1 marks the row).
 */
class DriverListHandler extends Handler {

    final DriverListActivity activity;

    DriverListHandler(DriverListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message, whatever its what, hides the spinner and clears loading, grab replies
        // included.
        activity.hideLoading();
        activity.loading = false;
        switch (msg.what) {
            case 1:
                if (activity.checkResponse(msg.obj.toString())) {
                    activity.parseRides(msg.obj.toString());
                }
                break;
            case 2:
                activity.showToast("获取失败");
                break;
            case 3:
                // A malformed reply is logged and leaves the row unmarked.
                try {
                    if (activity.checkResponse(msg.obj.toString())
                            && new JSONObject(msg.obj.toString()).optInt("result") == 1) {
                        // grabIndex must still point at the row whose grab was sent. Only result 1
                        // marks it.
                        activity.drives.get(activity.grabIndex).setIsgrab(1);
                        activity.driveAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
