/*
 * Switches the ChatActivity input bar background with focus: the active drawable while the view
 * holds focus, and the normal drawable once focus leaves.
 */
package com.selrilin.moyou.ui;

import android.view.View;

import com.selrilin.moyou.R;

class InputFocusListener implements View.OnFocusChangeListener {
	final ChatActivity chatActivity;

	InputFocusListener(ChatActivity activity) {
		super();
		chatActivity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			chatActivity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_active);
		else
			chatActivity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_normal);
	}
}
