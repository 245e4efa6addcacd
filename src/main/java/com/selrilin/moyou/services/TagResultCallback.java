package com.selrilin.moyou.services;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagResultCallback implements TagAliasCallback {

	TagResultCallback(PushService inst) {
		service = inst;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs;
		switch (code) {
		case 0:
			break;

		// On 6002 the same tags are retried after 1000 * 60 = 60000 ms, with or without a
		// network.
		case 6002:
			// 超时，60秒后重新设置标签
			service.handler.sendMessageDelayed(
					service.handler.obtainMessage(PushService.MSG_SET_TAGS, tags), 1000 * 60);
			break;

		default:
			logs = "Failed with errorCode = " + code;
		}
	}

	final PushService service;
}
