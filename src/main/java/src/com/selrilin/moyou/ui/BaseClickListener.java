package com.selrilin.moyou.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Sends every click to rightClick, whatever view was clicked.
 */
class BaseClickListener implements OnClickListener{

	final BaseActivity baseActivity;

	BaseClickListener(BaseActivity activity) {
		this.baseActivity = activity;
	}

	@Override
	public void onClick(View arg0) {
		baseActivity.rightClick(arg0);
	}
}
