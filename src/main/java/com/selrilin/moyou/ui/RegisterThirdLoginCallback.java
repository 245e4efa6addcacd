/*
 * Relays the third-party login result to the register activity's uiHandler: success posts code 3
 * carrying the response string, failure posts code 4 with no payload.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class RegisterThirdLoginCallback extends ResponseCallback<String> {
	final RegisterActivity registerActivity;

	RegisterThirdLoginCallback(RegisterActivity activity) {
		this.registerActivity = activity;
	}

	@Override
	public void onSuccess(String data) {
		// Unlike onFailure, success also runs the base callback before posting.
		super.onSuccess(data);
		// 第三方登录结果消息体
		Message msg = this.registerActivity.uiHandler.obtainMessage();
		msg.what = 3;
		msg.obj = data;
		this.registerActivity.uiHandler.sendMessage(msg);
	}

	@Override
	public void onFailure(IOException e) {
		// 第三方登录结果消息体
		Message msg = this.registerActivity.uiHandler.obtainMessage();
		msg.what = 4;
		this.registerActivity.uiHandler.sendMessage(msg);
	}
}
