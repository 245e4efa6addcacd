/*
 * Forwards a click to ChatActivity.setModeVoice, passing the clicked view.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class VoiceModeClickListener implements View.OnClickListener {
	final ChatActivity chatActivity;

	VoiceModeClickListener(ChatActivity activity) {
		super();
		chatActivity = activity;
	}

	@Override
	public void onClick(View view) {
		chatActivity.setModeVoice(view);
	}
}
