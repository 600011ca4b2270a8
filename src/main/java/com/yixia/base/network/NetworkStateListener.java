package com.yixia.base.network;

import android.net.NetworkInfo;

public interface NetworkStateListener {

    /** activeNetworkInfo is the network now in use (null when none); unactiveNetWorkInfo the one the change names. */
    void onNetworkStateChanged(boolean isConnected, NetworkInfo activeNetworkInfo, NetworkInfo unactiveNetWorkInfo);
}
