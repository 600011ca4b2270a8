package com.yixia.videoeditor.commom.network;

import android.net.NetworkInfo;

/**
 * 网络变化回调，见 {@link NetworkMonitor}
 */
public interface NetworkChangeListener {

    /**
     * @param isOnline    当前网络是否已连接或正在连接
     * @param tarNetInfo  当前的活动网络，没有网络时为 null
     * @param lastNetInfo 变化前的活动网络
     */
    void onNetworkChanged(boolean isOnline, NetworkInfo tarNetInfo, NetworkInfo lastNetInfo);
}
