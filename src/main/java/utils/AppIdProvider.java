package utils;

import android.content.Context;

/**
 * The app's id (its package name) and its distribution channel (util.AppIdProvider's: the kept
 * one, else the assets' info.channel), as the signed requests' device bean carries them.
 */
public class AppIdProvider {
    public AppIdProvider(int i) {
    }

    public String getAppId(Context context) {
        return context.getPackageName();
    }

    /** An id made once for this install and kept in the app's preferences. */
    public String getInstallId(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("install", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }

    public String getChannel(Context context) {
        return new util.AppIdProvider().getChannel(context);
    }
}
