package com.selrilin.moyou.ui.fragment;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Marks the grabbed row when gradOrder answers result 1.
 */
class DriverHandler extends Handler {

    final DriverFragment fragment;

    DriverHandler(DriverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // This is outside the try, so a message with a null obj throws here.
        String result = msg.obj.toString();
        try {
            // Parse errors are caught and only printed. No message is shown on failure.
            if (fragment.checkResponse(result) && new JSONObject(result).optInt("result") == 1) {
                // selectedIndex must still name the grabbed row when the reply arrives.
                fragment.driveList.get(fragment.selectedIndex).setIsgrab(1);
                fragment.adapter.notifyDataSetChanged();
                fragment.showMessage("抢单成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
