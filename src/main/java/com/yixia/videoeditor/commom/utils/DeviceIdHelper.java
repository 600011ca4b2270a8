package com.yixia.videoeditor.commom.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：第一次生成的 UUID 保存在偏好中，之后不变
 */
public class DeviceIdHelper {

    private static final String PREFS = "device_id";
    private static final String KEY_UUID = "uuid";

    private final Context context;

    public DeviceIdHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized UUID getUuid() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_UUID, null);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, saved).apply();
        }
        return UUID.fromString(saved);
    }

    /** 不带横线的 UUID */
    public String getUniqueId() {
        return getUuid().toString().replace("-", "");
    }

    /** Android ID，取不到时用 getUniqueId */
    public String getDeviceId() {
        String androidId = DeviceUtils.getAndroidId(context);
        return androidId.length() > 0 ? androidId : getUniqueId();
    }
}
