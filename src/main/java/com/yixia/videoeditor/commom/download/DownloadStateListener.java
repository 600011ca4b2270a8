package com.yixia.videoeditor.commom.download;

/**
 * 下载服务收到的网络状态变化
 */
public interface DownloadStateListener {

    void onNetworkDisconnected();

    void onMobileConnected();

    void onOtherNetworkConnected();
}
