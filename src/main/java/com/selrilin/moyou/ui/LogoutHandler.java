/*
 * Forces the app back to the login screen: it clears the stored user id, stops the push service if
 * one exists, drops the chat id and password, logs out of the chat SDK and starts LoginActivity in
 * a new task with exit set.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.selrilin.moyou.log.Logger;
import com.selrilin.moyou.utils.PreferencesUtil;

class LogoutHandler extends Handler {
	final MotoApplication application;

	LogoutHandler(MotoApplication application) {
		this.application = application;
	}

	@Override
	public void handleMessage(Message msg) {
		// 强制退出，先清掉缓存数据，登出环信后再退出
		PreferencesUtil.putString(MotoApplication.getInstance(), "user_id", "");
		if (application.pushService != null) {
			application.pushService.stop();
		}
		// Only code 0 shows the logged-in-elsewhere toast; any other code returns to login without
		// it.
		if (msg.what == 0) {
			Toast.makeText(MotoApplication.getInstance(), "账号已在别处登录,请确认重新登录", Toast.LENGTH_SHORT).show();
		}
		Intent loginIntent = new Intent(MotoApplication.getInstance(), LoginActivity.class);
		application.setHXId("");
		application.logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				Logger.log("登录环信成功,退出");
			}
			@Override
			public void onError(int code, String message) {
				Logger.log("登录环信失败,退出");
			}
			@Override
			public void onProgress(int progress, String status) {
				Logger.log("登录环信中,退出");
			}
		});
		application.setPassword("");
		loginIntent.putExtra("exit", true);
		// Starting an activity from the application object rather than an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		application.startActivity(loginIntent);
		Logger.log("handler exit ......");
	}
}
