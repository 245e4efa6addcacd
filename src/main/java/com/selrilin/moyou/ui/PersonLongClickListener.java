/*
 * Copies the shown user's motoid to the clipboard on long press and confirms with a toast, doing
 * nothing while either is null.
 */
package com.selrilin.moyou.ui;

import android.view.View;
import android.view.View.OnLongClickListener;

class PersonLongClickListener implements OnLongClickListener {
	final PersonActivity personActivity;

	PersonLongClickListener(PersonActivity activity) {
		this.personActivity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (personActivity.user != null && personActivity.user.getMotoid() != null) {
			personActivity.clipboard.setText(personActivity.user.getMotoid());
			personActivity.showToast("已复制到剪切板");
		}
		// Returning false leaves the long press unconsumed, so a normal click can still follow.
		return false;
	}
}
