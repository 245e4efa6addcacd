/*
 * Runs QQ login through the Tencent SDK and ends with the user's profile JSON on the given
 * callback. login() opens the QQ login screen when no session is valid. Its result goes to
 * QqLoginListener, which stores the token with saveToken and then calls fetchUserInfo, whose
 * LoginListener delivers the profile. Errors reach the callback as onFailure(null) and
 * cancellation as onStart.
 */
package com.selrilin.moyou.logic;

import android.app.Activity;
import android.text.TextUtils;

import com.selrilin.moyou.http.ResponseCallback;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLoginHelper {

    public Tencent tencent;
    private Activity activity;

    private UserInfo userInfo = null;
    private ResponseCallback<JSONObject> callback;

    public QqLoginHelper(Activity activity, ResponseCallback<JSONObject> callback) {
        this.activity = activity;
        this.callback = callback;
        initTencent();
    }

    IUiListener loginListener = new QqLoginListener(this);

    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // Null results and empty JSON objects stop here, so onJsonResult only sees a non-empty
            // object and the callback hears nothing in those cases.
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            onJsonResult((JSONObject) response);
        }

        /**
         * Does nothing by default; QqLoginListener overrides it to continue the login.
         */
        protected void onJsonResult(JSONObject response) {
        }

        @Override
        public void onError(UiError e) {
            if (callback != null) {
                callback.onFailure((java.io.IOException) null);
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    private class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // Ends the flow: the profile JSON from getUserInfo goes to onSuccess, and a null
            // response goes to onFailure.
            if (callback != null) {
                JSONObject jsonResponse = (JSONObject) response;
                if (null != jsonResponse) {
                    callback.onSuccess(jsonResponse);
                } else {
                    callback.onFailure((java.io.IOException) null);
                }
            }
        }

        @Override
        public void onError(UiError e) {
            if (callback != null) {
                callback.onFailure((java.io.IOException) null);
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onStart();
            }
        }
    }


    /**
     * Logs out right after creating the instance, so a new helper begins without a session and
     * login() goes through the QQ login screen.
     */
    private void initTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        }
        tencent.logout(activity);
    }


    /**
     * Needs access_token, expires_in and openid. A missing key throws inside getString and is only
     * printed, and any empty value skips the update, so the session stays invalid in both cases.
     */
    final void saveToken(JSONObject response) {
        try {
            String token = response.getString("access_token");
            String expires = response.getString("expires_in");
            String openId = response.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final boolean fetchUserInfo() {
        // All four checks must pass before a request starts; otherwise the method returns false
        // and nothing is sent. userInfo is built once with the token current at that time and is
        // reused on later calls.
        boolean isValid = tencent != null && tencent.isSessionValid() && tencent.getQQToken() != null
                && tencent.getQQToken().getOpenId() != null;
        if (isValid) {
            if (userInfo == null) {
                userInfo = new UserInfo(activity, tencent.getQQToken());
            }
            LoginListener listener = new LoginListener();
            userInfo.getUserInfo(listener);
            return true;
        }
        return false;
    }

    public void login() {
        if (!tencent.isSessionValid()) {
            tencent.login(activity, "all", loginListener);
        } else {
            if (callback != null) {
                // An already valid session fetches the user info again, as a new login does.
                fetchUserInfo();
            }
        }
    }

    public String getOpenId() {
        return tencent.getQQToken().getOpenId();
    }

}
