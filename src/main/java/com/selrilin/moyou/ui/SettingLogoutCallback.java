/*
 * Completes logout once the chat SDK reports success. It clears the stored user id, nickname,
 * avatar and third-party flag, broadcasts a fixed action for any registered receivers, opens the
 * login screen and finishes settings. An error only shows a retry toast and leaves the stored user
 * untouched.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.selrilin.moyou.utils.PreferencesUtil;

class SettingLogoutCallback implements EMCallBack {

    final SettingActivity activity;

    SettingLogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        PreferencesUtil.putString(activity, "user_id", "");
        PreferencesUtil.putInt(activity, "user_third_login", 0);
        PreferencesUtil.putString(activity, "user_nickname", "");
        PreferencesUtil.putString(activity, "user_headimg", "");
        Intent intent = new Intent("com.selrilin.moto.ui.main");
        activity.sendBroadcast(intent);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, String message) {
        activity.showToast("退出失败,请重试!");
    }
}
