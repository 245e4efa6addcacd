/*
 * Logs the user out whenever any message arrives, since the message content is ignored. It clears
 * the stored user id and chat credentials, opens the login screen with the exit flag, and closes
 * the home activity.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.utils.PreferencesUtil;

class HomeLogoutHandler extends Handler {

	final HomeActivity activity;
	
	HomeLogoutHandler(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		PreferencesUtil.putString(activity, "user_id", "");
		MotoApplication.getInstance().setHXId("");
		MotoApplication.getInstance().setPassword("");

		Intent loginIntent = new Intent(activity, LoginActivity.class);
		loginIntent.putExtra("exit", true);
		// The login screen is started before this activity finishes, so the app never drops to no
		// visible screen.
		activity.startActivity(loginIntent);
		activity.finish();
	}
}
