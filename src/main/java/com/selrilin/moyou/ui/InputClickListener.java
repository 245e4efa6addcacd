/*
 * Handles a click on the chat input. It marks the input bar active, hides the expand and more
 * panels and shows the normal icon instead of the checked one, which is the opposite icon state to
 * ChatResetRunnable.
 */
package com.selrilin.moyou.ui;

import android.view.View;

import com.selrilin.moyou.R;

class InputClickListener implements View.OnClickListener {
	final ChatActivity chatActivity;

	InputClickListener(ChatActivity activity) {
		super();
		chatActivity = activity;
	}

	@Override
	public void onClick(View view) {
		chatActivity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_active);
		chatActivity.expandPanel.setVisibility(View.GONE);
		chatActivity.morePanel.setVisibility(View.GONE);
		chatActivity.normalIcon.setVisibility(View.VISIBLE);
		chatActivity.checkedIcon.setVisibility(View.INVISIBLE);
	}
}
