package com.lorleria.commom.shareloginlib;

/**
 * The platform app ids the share library uses; the host app sets them once at start.
 */
public class ShareLoginBlock {
    private static final ShareLoginBlock INSTANCE = new ShareLoginBlock();

    private String weChatAppId;
    private String qqAppId;
    private String weiboAppKey;

    public static ShareLoginBlock getInstance() {
        return INSTANCE;
    }

    public ShareLoginBlock init(String weChatAppId, String qqAppId, String weiboAppKey) {
        this.weChatAppId = weChatAppId;
        this.qqAppId = qqAppId;
        this.weiboAppKey = weiboAppKey;
        return this;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }

    public String getQQAppId() {
        return qqAppId;
    }

    public String getWeiboAppKey() {
        return weiboAppKey;
    }
}
