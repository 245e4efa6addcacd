/*
 * Click listener that leaves the guide by sending the user to the login screen through the guide
 * activity.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {

	final GuideActivity activity;

	GuideSkipClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.enterLoginScreen();
	}
}
