package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

class PersonDialogCallback implements SelectListener{

	final PersonActivity personActivity;

	PersonDialogCallback(PersonActivity activity) {
		this.personActivity = activity;
	}

	@Override
	public void onSelect(int position) {
		if (personActivity.user != null) {
			// Position 1 deletes the friend. Every other position opens the report dialog.
			if (position == 1) {
				personActivity.deleteFriend();
			} else {
				personActivity.showReportDialog();
			}
		}
	}
}
