/*
 * Forwards a click to ChatActivity.setModeKeyboard, passing the clicked view.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class KeyboardModeClickListener implements View.OnClickListener {
	final ChatActivity chatActivity;

	KeyboardModeClickListener(ChatActivity activity) {
		super();
		chatActivity = activity;
	}

	@Override
	public void onClick(View view) {
		chatActivity.setModeKeyboard(view);
	}
}
