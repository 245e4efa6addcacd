/*
 * Applies results posted for the registration screen, choosing the action by message code on the
 * handler's thread. Every message first hides the loading indicator and takes its payload, if any,
 * as the response string. Codes 3 and 8 carry a user record: once checkResponse accepts it, the
 * id, nickname, avatar and moto number go into preferences before the home screen opens, and code
 * 3 also stores the third-party login flag. Code 5 starts the code countdown, 15 opens home, and
 * the other codes only show toasts.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.R;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.json.JSONObject;

class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        // The empty default gives checkResponse and contains a non-null string when a failure code
        // arrives without a payload.
        String response = "";
        if (msg.obj != null) {
            response = msg.obj.toString();
        }

        switch (msg.what) {
            case 16:
                activity.showToastRes(R.string.register_failure);
                break;
            case 15:
                if (activity.checkResponse(response)) {
                    activity.startActivity(new Intent(activity, HomeActivity.class));
                }
                break;
            case 8:
                try {
                    // A JSON error is swallowed by the empty catch, so a malformed body stores
                    // nothing and stays on this screen.
                    if (activity.checkResponse(response)) {
                        JSONObject object = new JSONObject(response);
                        // optString returns an empty string for a missing key, so an absent field
                        // is stored as empty instead of failing.
                        String id = object.optString("id");
                        String nickName = object.optString("nickName");
                        String headImg = object.optString("headImg");
                        String motoNum = object.optString("motonum");
                        PreferencesUtil.putString(activity, "user_moto_num", motoNum);
                        PreferencesUtil.putString(activity, "user_id", id);
                        PreferencesUtil.putString(activity, "user_nickname", nickName);
                        PreferencesUtil.putString(activity, "user_headimg", headImg);
                        activity.startActivity(new Intent(activity, HomeActivity.class));
                    }
                } catch (Exception ignored) {
                }
                break;
            case 6:
                activity.showToastRes(R.string.code_failure);
                break;
            case 9:
                activity.showToast("失败,重新填写");
                break;
            case 5:
                activity.hideLoading();
                // Both checks must pass. A well-formed reply whose result is not 1 shows no toast
                // and leaves the get-code control clickable.
                if (activity.checkResponse(response) && response.contains("\"result\":1")) {
                    activity.showToastRes(R.string.code_success);
                    // The control is made unclickable first, then message 0 is queued on the
                    // countdown handler to arrive after 1000 ms.
                    activity.codeGetText.setClickable(false);
                    activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            case 4:
                activity.showToast("登录失败");
                break;
            case 3:
                if (activity.checkResponse(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String id = object.optString("id");
                        String nickName = object.optString("nickName");
                        String headImg = object.optString("headImg");
                        String motoNum = object.optString("motonum");
                        // Unlike optString, getInt throws when isthird is missing. The catch then
                        // skips every preference write and the home navigation that follow.
                        int isThird = object.getInt("isthird");
                        PreferencesUtil.putInt(activity, "user_third_login", isThird);
                        PreferencesUtil.putString(activity, "user_moto_num", motoNum);
                        PreferencesUtil.putString(activity, "user_id", id);
                        PreferencesUtil.putString(activity, "user_nickname", nickName);
                        PreferencesUtil.putString(activity, "user_headimg", headImg);
                        activity.startActivity(new Intent(activity, HomeActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
