/*
 * Passes the index picked in a selection dialog straight to the activity's reportUser.
 */
package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

class PersonReportSelectListener implements SelectListener{

	final PersonActivity personActivity;

	PersonReportSelectListener(PersonActivity activity) {
		this.personActivity = activity;
	}

	@Override
	public void onSelect(int index) {
		// The chosen reason is reported.
		personActivity.reportUser(index);
	}
}
