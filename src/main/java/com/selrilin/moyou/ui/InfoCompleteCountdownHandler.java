/*
 * Runs the 60-second resend countdown for the verification code. Each message advances the count
 * and schedules the next one a second later. At 60 the button is reset.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.R;

class InfoCompleteCountdownHandler extends Handler {
	
	final InfoCompleteActivity activity;
	
	InfoCompleteCountdownHandler(InfoCompleteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The first tick raises countdown to 1 and shows 59. The sixtieth message finds 60 and
		// takes the reset branch.
		if (activity.countdown < 60) {
			activity.countdown++;
			activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
			activity.codeGetText.setText("发送中("
					+ (60 - activity.countdown) + ")");
		} else { 
			activity.countdown = 0;
			// Clears any stray pending tick so the countdown restarts from 0 on the next code
			// request.
			activity.countdownHandler.removeMessages(0);
			activity.codeGetText.setClickable(true);
			activity.codeGetText.setText(R.string.get_code_again);
		}
	}
}
