package com.yixia.videoeditor.commom.net.init;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * 网络层的进程级设置：接口请求共用的 Cookie（登录态）
 */
public class NetInitializer {

    public static synchronized void init() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        }
    }
}
