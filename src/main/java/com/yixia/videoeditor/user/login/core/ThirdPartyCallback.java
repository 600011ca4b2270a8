package com.yixia.videoeditor.user.login.core;

/**
 * The answer of a sign-in with another service (Weibo, WeChat, QQ).
 */
public class ThirdPartyCallback extends LoginCallback {

    public ThirdPartyCallback() {
        setThirdPartyLogin(true);
    }
}
