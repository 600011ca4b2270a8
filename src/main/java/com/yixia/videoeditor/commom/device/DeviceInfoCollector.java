package com.yixia.videoeditor.commom.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采集手机信息: model, maker, system version and screen, as JSON for the statistics; remembers
 * that it has collected once on this install.
 */
public class DeviceInfoCollector {

    private static final String PREFS = "device_info";

    public interface Listener {
        void onResult(boolean result);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isCollected(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("collected", false);
    }

    public String collect(Context context) {
        JSONObject info = new JSONObject();
        boolean ok = true;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("os", Build.VERSION.RELEASE);
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("width", dm.widthPixels);
            info.put("height", dm.heightPixels);
            info.put("density", dm.density);
        } catch (JSONException e) {
            ok = false;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("collected", ok).apply();
        if (listener != null) {
            listener.onResult(ok);
        }
        return info.toString();
    }
}
