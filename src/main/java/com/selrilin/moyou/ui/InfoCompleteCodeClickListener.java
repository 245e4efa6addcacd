/*
 * Delegates a click to the info completion activity's codeGetClick, passing along the clicked
 * view.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class InfoCompleteCodeClickListener implements View.OnClickListener {
	
	final InfoCompleteActivity activity;
	
	InfoCompleteCodeClickListener(InfoCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.codeGetClick(v);
	}
}
