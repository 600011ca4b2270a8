/*
 * Enumerates the three platforms: WeChat, QQ and Weibo.
 */
package com.lorleria.commom.shareloginlib.login.data;

public enum Platform {
    WECHAT,
    QQ,
    WEIBO
}
