// Stand-in for the Tencent QQ SDK: the QQ profile of the signed-in QQ user, from the system properties
// "moyou.qq.nickname" and "moyou.qq.avatar".
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!token.isValid()) {
                    listener.onError(new UiError(100030, "not signed in", null));
                    return;
                }
                try {
                    JSONObject info = new JSONObject();
                    info.put("ret", 0);
                    info.put("nickname", System.getProperty("moyou.qq.nickname", "QQ" + token.getOpenId()));
                    info.put("figureurl_qq_2", System.getProperty("moyou.qq.avatar", ""));
                    listener.onComplete(info);
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
    }
}
