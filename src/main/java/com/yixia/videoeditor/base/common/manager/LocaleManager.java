package com.yixia.videoeditor.base.common.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.yixia.videoeditor.commom.preference.PreferenceUtils;

import java.util.Locale;

/**
 * The language chosen in the settings ("zh-Hans", "zh-Hant", "en", "KOREA", "JAPAN"): kept in the
 * preferences and applied to the resources of each activity; none chosen leaves the system's.
 */
public class LocaleManager {

    private static final String KEY_LANGUAGE = "language";

    private final Context context;

    public LocaleManager(Context context) {
        this.context = context;
    }

    public static Locale getLocale(Context context) {
        switch (PreferenceUtils.getString(KEY_LANGUAGE, "")) {
            case "zh-Hans":
                return Locale.SIMPLIFIED_CHINESE;
            case "zh-Hant":
                return Locale.TRADITIONAL_CHINESE;
            case "en":
                return Locale.ENGLISH;
            case "KOREA":
                return Locale.KOREA;
            case "JAPAN":
                return Locale.JAPAN;
            default:
                return null;
        }
    }

    public void switchLanguage(String language) {
        PreferenceUtils.putString(KEY_LANGUAGE, language);
        applyLanguage();
    }

    public void applyLanguage() {
        Locale locale = getLocale(context);
        if (locale == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
