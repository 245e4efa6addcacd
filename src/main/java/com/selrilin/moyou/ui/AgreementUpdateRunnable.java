/*
 * Wraps the agreement activity's text loading in a Runnable so it can be posted or run later.
 */
package com.selrilin.moyou.ui;

class AgreementUpdateRunnable implements Runnable {
	
	final AgreementActivity activity;
	
	AgreementUpdateRunnable(AgreementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadAgreementText();
	}
}
