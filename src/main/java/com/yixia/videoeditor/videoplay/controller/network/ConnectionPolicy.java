package com.yixia.videoeditor.videoplay.controller.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 播放网络策略: follows the connection type (wifi, mobile, none) for the players, and whether the
 * app is in the foreground.
 */
public class ConnectionPolicy {

    public static final int TYPE_NONE = -1;

    private static int networkType = TYPE_NONE;

    private static boolean foreground = true;

    private static BroadcastReceiver receiver;

    public static synchronized void register(Context context) {
        if (receiver != null) {
            return;
        }
        networkType = currentType(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                networkType = currentType(c);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregister(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }

    private static int currentType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }
}
