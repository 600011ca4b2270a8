package com.yixia.videoeditor.commom.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo360.replugin.RePluginCallbacks;
import com.yixia.videoeditor.commom.manager.PluginListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 关键变量的配置项：启动时从本地读出，保存在 "config" 偏好文件中；也是插件框架的宿主回调
 */
public class ConfigManager extends RePluginCallbacks {

    private static final String PREFS = "config";

    private final Map<String, String> values = new HashMap<String, String>();
    private PluginListener listener;
    private boolean initialized;

    public ConfigManager(Context context) {
        super(context);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 读出保存的配置项 */
    public synchronized void loadConfig() {
        values.clear();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** 回到未初始化；clearSaved 为 true 时同时删掉保存的配置项 */
    public synchronized void resetConfig(boolean clearSaved) {
        initialized = false;
        if (clearSaved) {
            values.clear();
            prefs().edit().clear().apply();
        }
    }

    public synchronized String getValue(String key, String defValue) {
        String value = values.get(key);
        return value == null ? defValue : value;
    }

    public synchronized void setValue(String key, String value) {
        values.put(key, value);
        prefs().edit().putString(key, value).apply();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public PluginListener getListener() {
        return listener;
    }

    public void setListener(PluginListener listener) {
        this.listener = listener;
    }
}
