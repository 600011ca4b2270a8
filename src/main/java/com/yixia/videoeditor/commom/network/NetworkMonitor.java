package com.yixia.videoeditor.commom.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听系统的网络变化广播，转给注册的 {@link NetworkChangeListener}
 */
public class NetworkMonitor extends BroadcastReceiver {

    private static NetworkMonitor instance;

    private final Context context;
    private final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<NetworkChangeListener>();
    private NetworkInfo lastNetInfo;

    private NetworkMonitor(Context context) {
        this.context = context.getApplicationContext();
        lastNetInfo = activeNetworkInfo();
        this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** 第一次调用时注册广播 */
    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) instance = new NetworkMonitor(context);
        return instance;
    }

    public void addListener(NetworkChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    private NetworkInfo activeNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        NetworkInfo current = activeNetworkInfo();
        boolean online = current != null && current.isConnectedOrConnecting();
        NetworkInfo last = lastNetInfo;
        lastNetInfo = current;
        for (NetworkChangeListener listener : listeners) {
            listener.onNetworkChanged(online, current, last);
        }
    }
}
