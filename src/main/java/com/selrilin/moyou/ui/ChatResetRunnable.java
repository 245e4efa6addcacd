/*
 * Puts the ChatActivity input area into its expanded state. It hides the more panel, shows the
 * expand panel, shows the checked icon instead of the normal one and gives the input bar its
 * active background.
 */
package com.selrilin.moyou.ui;

import android.view.View;

import com.selrilin.moyou.R;

class ChatResetRunnable implements Runnable {
	final ChatActivity chatActivity;

	ChatResetRunnable(ChatActivity activity) {
		super();
		chatActivity = activity;
	}

	@Override
	public void run() {
		chatActivity.morePanel.setVisibility(View.GONE);
		chatActivity.expandPanel.setVisibility(View.VISIBLE);
		chatActivity.normalIcon.setVisibility(View.INVISIBLE);
		chatActivity.checkedIcon.setVisibility(View.VISIBLE);
		chatActivity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_active);
	}
}
