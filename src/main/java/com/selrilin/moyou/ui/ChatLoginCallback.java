package com.selrilin.moyou.ui;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.im.db.UserDao;
import com.easemob.im.domain.User;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChatLoginCallback implements EMCallBack {
	final MotoApplication application;
	final String username;

	ChatLoginCallback(MotoApplication application, String username) {
		this.application = application;
		this.username = username;
	}

	/**
	 * The HX id is saved as the password too, so both always hold the same value after login.
	 */
	@Override
	public void onSuccess() {
		// 登陆到环信服务器成功后，记录登录的HXID
		MotoApplication.getInstance().setHXId(username);
		MotoApplication.getInstance().setPassword(username);

		// Any failure while loading groups, conversations or contacts is only printed. The
		// nickname update below still runs.
		try {
			// 加载所有本地群和会话
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			// 处理好友和群组
			List<String> usernames = EMContactManager
					.getInstance().getContactUserNames();
			// Keyed by name, so a duplicate contact name is kept only once.
			Map<String, User> userlist = new HashMap<String, User>();
			for (String name : usernames) {
				User user = new User();
				user.setUsername(name);
				userlist.put(name, user);
			}
			// 保存好友列表到内存
			MotoApplication.getInstance().setContactList(userlist);
			// 保存好友列表
			new UserDao(MotoApplication.getInstance())
					.saveContactList(new ArrayList<User>(userlist.values()));

			// 获取群聊列表
			EMGroupManager.getInstance().getGroupsFromServer();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 更新当前用户的nickname
		EMChatManager.getInstance()
				.updateCurrentUserNick(
						PreferencesUtil.getString(MotoApplication.getInstance(),
								"user_nickname"));
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onError(int code, String message) {

	}
}
