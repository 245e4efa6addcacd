/*
 * On success stores the returned JSON user info on the register activity first, so
 * submitThirdLogin sees it; failure and start only defer to the base callback.
 */
package com.selrilin.moyou.ui;

import java.io.IOException;

import org.json.JSONObject;

import com.selrilin.moyou.http.ResponseCallback;

class RegisterQqLoginCallback extends ResponseCallback<JSONObject> {

	final RegisterActivity registerActivity;

	RegisterQqLoginCallback(RegisterActivity activity) {
		this.registerActivity = activity;
	}

	@Override
	public void onSuccess(JSONObject userInfo) {
		super.onSuccess(userInfo);
		this.registerActivity.qqUserInfo = userInfo;
		this.registerActivity.submitThirdLogin();
	}

	@Override
	public void onFailure(IOException e) {
		super.onFailure(e);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
