// Stand-in for the Sina Weibo SDK: keeps the Weibo token in the app's preferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    private AccessTokenKeeper() {
    }

    public static void keepAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (context == null) {
            return token;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setRefreshToken(pref.getString("refresh_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }

    public static void clear(Context context) {
        if (context != null) {
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
