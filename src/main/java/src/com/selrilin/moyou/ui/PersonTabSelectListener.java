package com.selrilin.moyou.ui;

import com.selrilin.moyou.callback.SelectListener;

class PersonTabSelectListener implements SelectListener{

	final PersonActivity personActivity;

	PersonTabSelectListener(PersonActivity activity) {
		this.personActivity = activity;
	}

	@Override
	public void onSelect(int index) {
		// The tab index decides whether the title's right button is shown.
		personActivity.hideOrShowTitleRightBt(index);
	}
}
