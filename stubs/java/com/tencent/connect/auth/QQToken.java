// Stand-in for the Tencent QQ open SDK: the app's QQ session (never signed in here).
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTime = -1;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        expireTime = -1;
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            } catch (NumberFormatException e) {
                expireTime = -1;
            }
        }
    }

    public long getExpireTimeInSecond() {
        return expireTime < 0 ? 0 : (expireTime - System.currentTimeMillis()) / 1000L;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && expireTime > System.currentTimeMillis();
    }
}
