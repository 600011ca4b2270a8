package com.yixia.sdk;

/**
 * type/what内部定义的消息
 */

public class AdMessage {
    /**
     * 关闭广告
     */
    public static final int MSG_CLOSE = 100;

    /**
     * 下载完成可以播放
     */
    public static final int MSG_DOWNLOAD_PLAY = 103;

}
