package com.yixia.share;

/**
 * The WeChat application id the share library registers with.
 */
public class WxConfig {

    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
}
