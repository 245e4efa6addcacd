package com.selrilin.moyou.ui;

import org.json.JSONObject;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.selrilin.moyou.R;
import com.selrilin.moyou.log.Logger;

/**
 * 环信新消息通知
 * 
 */
class ChatNotifyListener implements OnMessageNotifyListener {
	final MotoApplication application;
	ChatNotifyListener(MotoApplication application) {
		this.application = application;
	}

	@Override
	public int onSetSmallIcon(EMMessage message) {
		return R.drawable.nd;
	}

	@Override
	public String onSetNotificationTitle(EMMessage message) {
		return null;
	}
	@Override
	public String onNewMessageNotify(EMMessage message) {
		Logger.log("onNewMessageNotify");
		// Stays "" when the message has no msg_attribute, so the text then has no "nickName:"
		// prefix.
		String text = "";
		try {
			JSONObject jsonObject = message.getJSONObjectAttribute("msg_attribute");
			text = jsonObject.optString("nickName")+":";
		} catch (EaseMobException e) {//用户发送消息时没有自定义attribute
			
		}
		// Only image, text and voice messages get a body text. Any other type returns only the
		// nickname prefix, or "".
		switch (message.getType()) {
		case IMAGE: // 图片消息
			text += "图片消息";
			break;
		case TXT: // 文本消息
			text += ((TextMessageBody)message.getBody()).getMessage();
			break;
		case VOICE: // 语音消息
			text += "语音消息";
			break;
		}
		return text;
	}

	@Override
	public String onLatestMessageNotify(EMMessage message, int fromUsersNum,
			int messageNum) {
		return MotoApplication.appContext.getString(R.string.notification_content,
				fromUsersNum, messageNum);
	}
}
