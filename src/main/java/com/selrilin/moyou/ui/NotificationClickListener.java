/*
 * Builds the intent the chat SDK opens when a message notification is tapped, returning null while
 * no user id is stored and otherwise delegating to IMNotification with the current unread
 * conversation count.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;
import com.selrilin.moyou.logic.IMNotification;
import com.selrilin.moyou.utils.PreferencesUtil;

/**
 * 环信新消息通知点击回调
 * 
 */
class NotificationClickListener implements OnNotificationClickListener {
	final MotoApplication application;

	NotificationClickListener(MotoApplication application) {
		this.application = application;
	}

	@Override
	public Intent onNotificationClick(EMMessage message) {
		int unReadMsg = EMChatManager.getInstance().getConversationsUnread().size();
		Intent intent=null;
		String userId = PreferencesUtil.getString(MotoApplication.getInstance(),"user_id");
		// An empty user id is what LogoutHandler stores on forced exit, so the tap then gets no
		// target screen.
		if(userId.equals("")){
			return intent;
		}
		intent = IMNotification.getIntent(MotoApplication.appContext, message, unReadMsg);
		return intent;
	}
}
