/*
 * Handles both forget-password replies on responseHandler: 5 and 6 come from
 * ForgetPwdCodeCallback, 15 and 16 from ForgetPwdResetCallback, and the loading indicator is
 * hidden for every message.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.R;

class ForgetPwdHandler extends Handler {

    final ForgetPwdActivity activity;

    ForgetPwdHandler(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        // failure messages carry no payload
        String response = msg.obj != null ? msg.obj.toString() : null;

        switch (msg.what) {
            case 5:
                activity.hideLoading();
                // Only a checked reply containing "result":1 disables codeText and posts the first
                // countdown tick, one second out, to countdownHandler.
                if (activity.checkResponse(response)
                        && response.contains("\"result\":1")) {
                    activity.showToastRes(R.string.code_success);
                    activity.codeText.setClickable(false);
                    activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
                }

                break;
            case 6:
                activity.showToastRes(R.string.code_failure);
                break;
            case 15:
                // A successful reset closes the screen; a reply that fails the check leaves it
                // open and gets no toast from this handler.
                if (activity.checkResponse(response)
                        && response.contains("\"result\":1")) {
                    activity.showToastRes(R.string.reset_pwd_success);
                    activity.finish();
                }
                break;
            case 16:
                activity.showToastRes(R.string.reset_pwd_failure);
                break;
        }
    }
}
