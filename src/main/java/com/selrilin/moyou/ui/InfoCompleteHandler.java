/*
 * Handles the info completion screen's network results on the UI thread. It processes code request
 * success or failure, then profile commit success or failure. A successful commit stores the user
 * fields in preferences and opens the home screen.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.R;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.json.JSONObject;

class InfoCompleteHandler extends Handler {

	final InfoCompleteActivity activity;

	InfoCompleteHandler(InfoCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			String result = msg.obj.toString();
			// The loading view is hidden only for a code response. Other codes leave it as is.
			activity.hideLoading();
			if (activity.checkResponse(result)) {
				if (result.contains("\"result\":1")) {
					activity.showToastRes(R.string.code_success);
					// The code button stays unclickable until the countdown handler re-enables it
					// after 60 ticks.
					activity.codeGetText.setClickable(false);
					activity.countdownHandler.sendEmptyMessageDelayed(0,
							1000);
				}
			}
			break;
		case 4:
			activity.showToastRes(R.string.code_failure);
			break;
		case 15:
			// A response that fails checkResponse stops here without storing anything or leaving
			// the screen.
			if (!activity.checkResponse(msg.obj.toString())) {
				break;
			}
			try {
				String res = msg.obj.toString();
				JSONObject json = new JSONObject(res);
				// optString yields an empty string for any missing field, so absent keys are
				// stored as empty values.
				String uId = json.optString("id");
				String userName = json.optString("nickName");
				String userHead = json.optString("headImg");
				String userMotoNum = json.optString("motonum");
				PreferencesUtil.putString(activity, "user_moto_num", userMotoNum);
				PreferencesUtil.putString(activity, "user_id", uId);
				PreferencesUtil.putString(activity, "user_nickname", userName);
				PreferencesUtil.putString(activity, "user_headimg", userHead);
			} catch (Exception e) {
			}
			activity.startActivity(new Intent(activity, HomeActivity.class));
			break;
		case 16:
			activity.showToast("失败,重新填写");
			break;
		}
	}
}
