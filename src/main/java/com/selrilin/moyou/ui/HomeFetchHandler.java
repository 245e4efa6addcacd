/*
 * Keeps the home activity's unread count on the handler's thread. What 1 adds the number from a
 * JSON response, and what 2 resets the count to zero.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class HomeFetchHandler extends Handler {

	final HomeActivity activity;
	
	HomeFetchHandler(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {  
		switch (message.what) {
		case 1:
			String result = message.obj.toString();
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					// Adds to the existing count: 3 plus a num of 2 gives 5. A missing num adds 0
					// through optInt.
					activity.unreadCount = activity.unreadCount + json.optInt("num");
					activity.refreshUnreadCount();
				} catch (JSONException e) {
					// Malformed JSON leaves the count and display unchanged.
					e.printStackTrace();
				}
			}
			break;
		case 2:
			activity.unreadCount = 0;
			activity.refreshUnreadCount();
			break;
		}
	}
}
