// Stand-in for the Tencent QQ SDK. There is no QQ app here: a sign-in answers at once, on the main
// thread, with the identity named by the system property "moyou.qq.openid" (nickname in
// "moyou.qq.nickname", avatar URL in "moyou.qq.avatar"); without that property the user cancels.
// A share to QQ or Qzone answers at once with success.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    public static final String OPENID_PROPERTY = "moyou.qq.openid";
    private final QQToken token = new QQToken();

    private Tencent() {
    }

    /**
     * The app id and context are ignored here, and each call makes a new instance. The real SDK
     * binds the instance to the QQ app with that id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void logout(Context context) {
        token.clear();
    }

    public boolean isSessionValid() {
        return token.isValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openId = System.getProperty(OPENID_PROPERTY);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openId == null || openId.isEmpty()) {
                    listener.onCancel();
                    return;
                }
                try {
                    JSONObject answer = new JSONObject();
                    answer.put("access_token", UUID.randomUUID().toString());
                    answer.put("expires_in", "7776000");
                    answer.put("openid", openId);
                    listener.onComplete(answer);
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
        return 0;
    }

    /** Nothing to send anywhere: the share succeeds at once (on the main thread). */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new JSONObject());
            }
        });
    }

    /** Nothing to send anywhere: the share to Qzone succeeds at once (on the main thread). */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shareToQQ(activity, params, listener);
    }

    /** No QQ activity is ever started, so no result comes back to pass on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
