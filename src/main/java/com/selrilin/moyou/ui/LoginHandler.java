/*
 * Turns login results into stored user data and navigation. Message 3 carries a third-party login
 * body and 15 a regular login body. Both are parsed as JSON and their fields written to
 * preferences before HomeActivity starts. Messages 4 and 16 show failure toasts. Every message
 * first hides the loading indicator.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.R;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.json.JSONObject;

class LoginHandler extends Handler {

    private final LoginActivity activity;

    /* package */ LoginHandler(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.hideLoading();
        // An empty message such as 4 or 16 has a null obj, so response stays empty instead of
        // throwing on toString.
        String response = "";
        if (msg.obj != null) {
            response = msg.obj.toString();
        }
        switch (msg.what) {
            case 3:
                if (this.activity.checkResponse(response)) {
                    try {
                        final JSONObject obj = new JSONObject(response);
                        final String id = obj.optString("id");
                        final String nickName = obj.optString("nickName");
                        final String headImg = obj.optString("headImg");
                        final String motoNum = obj.optString("motonum");
                        // getInt throws when isthird is missing or not numeric. Because it runs
                        // before any put, such a body stores nothing and HomeActivity is not
                        // started.
                        final int thirdLogin = obj.getInt("isthird");
                        PreferencesUtil.putInt(this.activity, "user_third_login", thirdLogin);
                        PreferencesUtil.putString(this.activity, "user_moto_num", motoNum);
                        PreferencesUtil.putString(this.activity, "user_id", id);
                        PreferencesUtil.putString(this.activity, "user_nickname", nickName);
                        PreferencesUtil.putString(this.activity, "user_headimg", headImg);
                        this.activity.startActivity(new Intent(this.activity, HomeActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                this.activity.showToast("登录失败");
                break;
            // Unlike case 3, a parse failure here is swallowed and HomeActivity still starts,
            // since startActivity sits outside the try. A body that fails to parse writes no keys.
            case 15:
                if (this.activity.checkResponse(response)) {
                    try {
                        final JSONObject obj = new JSONObject(response);
                        final String id = obj.optString("id");
                        final String nickName = obj.optString("nickName");
                        final String headImg = obj.optString("headImg");
                        final String motoNum = obj.optString("motonum");
                        // This path writes no user_third_login value, so that key keeps whatever
                        // an earlier login stored.
                        PreferencesUtil.putString(this.activity, "user_moto_num", motoNum);
                        PreferencesUtil.putString(this.activity, "user_id", id);
                        PreferencesUtil.putString(this.activity, "user_nickname", nickName);
                        PreferencesUtil.putString(this.activity, "user_headimg", headImg);
                    } catch (Exception e) {

                    }
                    this.activity.startActivity(new Intent(this.activity, HomeActivity.class));
                }
                break;
            case 16:
                this.activity.showToastRes(R.string.login_failure);
                break;
            default:
                break;
        }
    }

}
