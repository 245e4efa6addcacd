/*
 * Applies person-screen server results on the handler's thread: each message first hides loading,
 * then its code selects the add-friend, delete-friend, report or profile-load handling.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.utils.PreferencesUtil;

class PersonHandler extends Handler {

	final PersonActivity personActivity;

	PersonHandler(PersonActivity activity) {
		this.personActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		personActivity.hideLoading();
		switch (msg.what) {
		case 1:
			String data = msg.obj.toString();
			// Both checkResponse and the literal "result":1 in the body are required; a body with
			// "result":0 shows no toast and keeps the add button visible.
			if (personActivity.checkResponse(data) && data.contains("\"result\":1")) {
				personActivity.showToast("请求已发送");
				personActivity.findViewById(R.id.person_detail_add).setVisibility(View.GONE);
			}
			break;
		case 2://添加好友失败
			personActivity.showToast("添加好友失败,请重试");
			break;
		case 8:
			data = msg.obj.toString();
			if (personActivity.checkResponse(data) && data.contains("\"result\":1")) {
				personActivity.showToast("删除成功");
				personActivity.hideTitleRightText();
				// Marking isfriend 0 keeps the local user in step with the deletion.
				personActivity.user.setIsfriend(0);
			}
			break;
		case 9:
			personActivity.showToast("删除失败");
			break;
		case 11:
			data = msg.obj.toString();
			if (personActivity.checkResponse(data)) {
				personActivity.showToastRes(R.string.report_success);
			}
			break;
		case 15:
			data = msg.obj.toString();
			if (personActivity.checkResponse(data)) {
				Gson gson = new Gson();
				// The whole response becomes the UserEntity; only a non-null result builds the
				// views, binds them and passes the same string to parseUserInfo.
				personActivity.user = gson.fromJson(data, UserEntity.class);
				if (personActivity.user != null) {
					personActivity.initViews();
					personActivity.bindUserInfo();
					personActivity.parseUserInfo(data);
					// On one's own profile, where targetUserId equals the stored user_id, the
					// title action and bottom bar are hidden.
					if (personActivity.targetUserId != null && personActivity.targetUserId
									.equals(PreferencesUtil.getString(personActivity, "user_id"))) {
						personActivity.hideTitleRightText();
						personActivity.findViewById(R.id.person_detail_bottom_rl).setVisibility(View.GONE);
					}
				}
			}
			break;
		}
	}
}
