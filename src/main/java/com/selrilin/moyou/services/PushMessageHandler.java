package com.selrilin.moyou.services;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

class PushMessageHandler extends Handler {

	PushMessageHandler(PushService inst) {
		service = inst;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// MSG_SET_ALIAS expects an alias String and MSG_SET_TAGS a tag Set in msg.obj; the cast fails
		// on any other type.
		switch (msg.what) {
		case PushService.MSG_SET_ALIAS: // 设置别名
			JPushInterface.setAliasAndTags(service.context.getApplicationContext(),
					(String) msg.obj, null, service.aliasCallback);
			break;

		case PushService.MSG_SET_TAGS: // 设置标签
			JPushInterface.setAliasAndTags(service.context.getApplicationContext(),
					null, (Set<String>) msg.obj, service.tagsCallback);

			// Only the tag path resumes push after sending.
			JPushInterface.resumePush(service.context.getApplicationContext());
			break;

		default:
		}
	}

	final PushService service;
}
