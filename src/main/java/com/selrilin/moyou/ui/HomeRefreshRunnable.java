/*
 * Calls the home activity's refreshHome when run, reaching it through the login listener that
 * created it.
 */
package com.selrilin.moyou.ui;

class HomeRefreshRunnable implements Runnable {
 
	final HomeLoginListener callback;
	
	HomeRefreshRunnable(HomeLoginListener callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() { 
		callback.activity.refreshHome();
	}
}
