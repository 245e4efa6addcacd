// Stand-in for the Tencent QQ SDK: the session of a QQ sign-in.
package com.tencent.connect.auth;

public class QQToken {

    String accessToken;
    long expiresAt;
    String openId;

    public String getOpenId() {
        return openId;
    }

    public boolean isValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void clear() {
        accessToken = null;
        openId = null;
        expiresAt = 0;
    }
}
