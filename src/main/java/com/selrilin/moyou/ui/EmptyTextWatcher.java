/*
 * A TextWatcher whose three callbacks are all empty, so attaching it has no effect; the stored
 * ChatActivity reference is only assigned.
 */
package com.selrilin.moyou.ui;

import android.text.Editable;
import android.text.TextWatcher;

class EmptyTextWatcher implements TextWatcher {
	final ChatActivity chatActivity;

	EmptyTextWatcher(ChatActivity activity) {
		super();
		chatActivity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
