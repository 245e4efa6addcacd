/*
 * Runs after a successful chat login for the home screen. It stores the session id, loads groups
 * and conversations, and builds and saves a contact list holding only user names. It then sets the
 * user's nickname from preferences and posts a home refresh to the activity's main handler.
 * Progress and error callbacks are empty, so a failed login triggers no refresh.
 */
package com.selrilin.moyou.ui;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.im.db.UserDao;
import com.easemob.im.domain.User;
import com.selrilin.moyou.log.Logger;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HomeLoginListener implements EMCallBack {
	
	final HomeActivity activity;
	final String username;
	
	HomeLoginListener(HomeActivity activity, String username) {
		this.activity = activity;
		this.username = username;
	}
	
	@Override
	public void onSuccess() {
		Logger.log("login main success");
		MotoApplication.getInstance().setHXId(username);
		MotoApplication.getInstance().setPassword(username);
		// Any exception inside this block skips the remaining steps. The nickname update and the
		// refresh after the block still run.
		try {
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			List<String> usernames = EMContactManager.getInstance()
					.getContactUserNames();
			// Keyed by chat id, so a repeated name yields a single contact.
			Map<String, User> contacts = new HashMap<String, User>();
			for (String hxId : usernames) {
				User user = new User();
				user.setUsername(hxId);
				contacts.put(hxId, user);
			}
			MotoApplication.getInstance().setContactList(contacts);
			UserDao userDao = new UserDao(activity);
			List<User> userList = new ArrayList<User>(
					contacts.values());
			userDao.saveContactList(userList);
			EMGroupManager.getInstance().getGroupsFromServer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		EMChatManager.getInstance().updateCurrentUserNick(
				PreferencesUtil.getString(activity, "user_nickname"));
		// Posting to mainHandler runs refreshHome on that handler's thread rather than the thread
		// that called this callback.
		activity.mainHandler.post(new HomeRefreshRunnable(this));
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onError(int code, String message) {

	}
}
