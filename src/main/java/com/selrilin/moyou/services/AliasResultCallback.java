package com.selrilin.moyou.services;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasResultCallback implements TagAliasCallback {

	AliasResultCallback(PushService inst) {
		service = inst;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs;
		switch (code) {
		case 0:
			break;

		// On 6002 the same alias is retried after 1000 * 60 = 60000 ms, with or without a
		// network.
		case 6002:
			// 超时，60秒后重新设置别名
			service.handler.sendMessageDelayed(
					service.handler.obtainMessage(PushService.MSG_SET_ALIAS, alias), 1000 * 60);
			break;

		default:
			logs = "Failed with errorCode = " + code;
		}
	}

	final PushService service;
}
