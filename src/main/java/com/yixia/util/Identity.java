package com.yixia.util;

/**
 * 广告请求所带的用户标识，由宿主应用在登录状态变化时设置
 */
public class Identity {

    private static String uid = "";

    public static String getUid() {
        return uid;
    }

    public static void setUid(String id) {
        uid = id == null ? "" : id;
    }
}
