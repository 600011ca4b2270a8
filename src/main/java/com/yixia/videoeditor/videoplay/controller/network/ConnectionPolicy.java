package com.yixia.videoeditor.videoplay.controller.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yixia.videoeditor.videoplay.controller.PlayerController;
import com.yixia.videoeditor.videoplay.videoplayer.VideoPlayerItem;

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

    /** The app has no setting that keeps videos from playing over mobile data. */
    public static boolean isMobilePlayAllowed() {
        return true;
    }

    /**
     * Whether the player may load its video now: with no connection the controller shows the
     * error state and the player does not start.
     */
    public static boolean checkNetwork(Context context, VideoPlayerItem player, PlayerController controller) {
        if (currentType(context) != TYPE_NONE) {
            return networkType != ConnectivityManager.TYPE_MOBILE || isMobilePlayAllowed();
        }
        if (controller != null) {
            controller.setControllerState(-1);
        }
        return false;
    }
}
