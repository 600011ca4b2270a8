// Stand-in for the Tencent Weibo SDK utilities: settings kept in the app's preferences.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Properties;

public final class QQWeiboUtils {
    private QQWeiboUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The SDK's config.properties; none is shipped, so it is empty. */
    public static Properties getConfig() {
        return new Properties();
    }

    public static void saveSharePersistent(Context context, String key, String value) {
        Util.saveSharePersistent(context, key, value);
    }
}
