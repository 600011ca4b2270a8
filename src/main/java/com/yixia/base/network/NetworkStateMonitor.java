package com.yixia.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the system's connectivity broadcasts and tells each registered listener when the
 * network comes or goes.
 */
public class NetworkStateMonitor {

    private static NetworkStateMonitor instance;

    private final Context context;
    private final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<NetworkStateListener>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
            NetworkInfo changed = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            boolean connected = active != null && active.isConnected();
            for (NetworkStateListener listener : listeners) {
                listener.onNetworkStateChanged(connected, active, changed);
            }
        }
    };

    private NetworkStateMonitor(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized NetworkStateMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStateMonitor(context);
        }
        return instance;
    }

    public void registerListener(NetworkStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
