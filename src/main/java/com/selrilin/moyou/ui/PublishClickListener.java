/*
 * Calls the activity's showPickDialog on every click of the attached view, whichever view was
 * clicked.
 */
package com.selrilin.moyou.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PublishClickListener implements OnClickListener{

	final PublishActivity publishActivity;

	PublishClickListener(PublishActivity activity) {
		this.publishActivity = activity;
	}

	@Override
	public void onClick(View v) {
		this.publishActivity.showPickDialog();
	}
}
