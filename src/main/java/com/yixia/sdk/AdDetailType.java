package com.yixia.sdk;

/**
 * 广告详情类型
 */
public class AdDetailType {
    /**
     * 开屏
     */
    public static final int SPLASH = 1;
    /**
     * 浮窗
     */
    public static final int BANNER = 2;
    /**
     * 信息流
     */
    public static final int NATIVE = 3;
    /**
     * 标签广告
     */
    public static final int STICK = 4;
}
