/*
 * On any touch of the attached view, hides the soft keyboard, collapses both chat panels and shows
 * the normal icon instead of the checked one.
 */
package com.selrilin.moyou.ui;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
	final ChatActivity chatActivity;

	ChatTouchListener(ChatActivity activity) {
		super();
		chatActivity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		chatActivity.hideKeyboard();
		chatActivity.expandPanel.setVisibility(View.GONE);
		chatActivity.morePanel.setVisibility(View.GONE);
		chatActivity.checkedIcon.setVisibility(View.INVISIBLE);
		chatActivity.normalIcon.setVisibility(View.VISIBLE);
		// Returning false leaves the event unconsumed, so the touched view still handles it, for
		// example to scroll.
		return false;
	}
}
