/*
 * Forwards each click on the view it is attached to into AddRequestActivity.sendClick, passing the
 * clicked view along.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class AddRequestClickListener implements View.OnClickListener {
	final AddRequestActivity addRequestActivity;

	AddRequestClickListener(AddRequestActivity activity) {
		super();
		addRequestActivity = activity;
	}

	@Override
	public void onClick(View v) {
		addRequestActivity.sendClick(v);
	}
}
