/*
 * Opens the agreement screen on click as a new activity on top of the info completion screen,
 * without waiting for a result.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.view.View;

class InfoCompleteAgreementClickListener implements View.OnClickListener {
	
	final InfoCompleteActivity activity;

	InfoCompleteAgreementClickListener(InfoCompleteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AgreementActivity.class));
	}
}
