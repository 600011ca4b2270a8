package com.yixia.videoeditor.autocache;

import android.content.Context;

import com.yixia.videoeditor.commom.preference.PreferenceUtils;

/** Whether the user turned on caching videos over wifi by themselves (the setting's switch). */
public class AutoCacheChecker {

    public static boolean isAutoCacheEnabled(Context context) {
        return PreferenceUtils.getBoolean(context, "setting", "wifi_auto_download");
    }
}
