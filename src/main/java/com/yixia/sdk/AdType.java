package com.yixia.sdk;

/**
 * 广告类型
 */

public enum AdType {
    // 浮窗
    BANNER,

    //开屏
    SPLASH,

    //信息流
    NATIVE,

    //视频广告
    VIDEO,

    //直播广告
    LIVE;
}
