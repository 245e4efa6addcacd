/*
 * Runs a 60-second resend countdown by re-posting message 0 once a second, showing the seconds
 * left on the code button and re-enabling it at the end.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.R;

class RegisterCountdownHandler extends Handler {

	final RegisterActivity registerActivity;

	RegisterCountdownHandler(RegisterActivity activity) {
		this.registerActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.registerActivity.countdown < 60) {
			this.registerActivity.countdown++;
			this.registerActivity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
			// The label is built after the increment, e.g. countdown 0 becomes 1 and reads 59; the
			// tick reaching 60 shows 0, and the next one resets.
			this.registerActivity.codeGetText.setText("发送中(" + (60 - this.registerActivity.countdown)
					+ ")");
		} else {
			this.registerActivity.countdown = 0;
			this.registerActivity.countdownHandler.removeMessages(0);
			this.registerActivity.codeGetText.setClickable(true);
			this.registerActivity.codeGetText.setText(R.string.get_code_again);
		}
	}
}
