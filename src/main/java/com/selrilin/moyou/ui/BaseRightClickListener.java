/*
 * Forwards each click on the attached view to the activity's rightClick, passing the clicked view
 * along.
 */
package com.selrilin.moyou.ui;

import android.view.View;
import android.view.View.OnClickListener;

class BaseRightClickListener implements OnClickListener{

	final BaseActivity baseActivity;

	BaseRightClickListener(BaseActivity activity) {
		this.baseActivity = activity;
	}

	@Override
	public void onClick(View view) {
		baseActivity.rightClick(view);
	}
}
