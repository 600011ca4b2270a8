package com.yixia.videoeditor.commom.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备标识: the ANDROID_ID, or, where the system gives none, a random id made once and kept.
 */
public class DeviceIdUtils {

    private static final String PREFS = "device_id";

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isNotEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(PREFS, "");
        if (StringUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(PREFS, id).apply();
        }
        return id;
    }
}
