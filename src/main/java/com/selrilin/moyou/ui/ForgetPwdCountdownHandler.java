/*
 * Drives the resend countdown: every message counts as one tick whatever its what, and each tick
 * below 60 schedules the next one a second later.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.R;

class ForgetPwdCountdownHandler extends Handler {

    final ForgetPwdActivity activity;

    ForgetPwdCountdownHandler(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // From 0, the first tick sets countdown to 1 and shows 59; the tick that reaches 60 shows
        // 0, and the following one resets countdown and re-enables codeText.
        if(activity.countdown < 60) {
            activity.countdown++;
            activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
            activity.codeText.setText("发送中(" + (60 - activity.countdown) + ")");

        } else {
            activity.countdown = 0;
            activity.countdownHandler.removeMessages(0);
            activity.codeText.setClickable(true);
            activity.codeText.setText(R.string.get_code_again);
        }
    }
}
