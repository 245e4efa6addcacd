/*
 * Shows the given message as a toast on the owning callback's home activity. HomeToastCallback
 * posts it to the main looper.
 */
package com.selrilin.moyou.ui;

class HomeToastRunnable implements Runnable {
	
	final HomeToastCallback owner;
	final String message;

	HomeToastRunnable(HomeToastCallback owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() { 
		owner.activity.showToast(message);
	}
}
