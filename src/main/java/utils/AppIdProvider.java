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

    public String getChannel(Context context) {
        return new util.AppIdProvider().getChannel(context);
    }
}
