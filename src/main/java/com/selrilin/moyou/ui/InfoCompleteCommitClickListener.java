/*
 * Delegates a click to the info completion activity's commitClick, passing along the clicked view.
 */
package com.selrilin.moyou.ui;

import android.view.View;

class InfoCompleteCommitClickListener implements View.OnClickListener {
	
	final InfoCompleteActivity activity;

	InfoCompleteCommitClickListener(InfoCompleteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.commitClick(v);
	}
}
