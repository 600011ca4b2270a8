package tv.garvoza.base.util;

import com.yixia.videoeditor.commom.preference.PreferenceUtils;

/**
 * Values the live part keeps between runs, in the app's preferences.
 */
public class StatsUtil {

    public static void putLong(String key, long value) {
        PreferenceUtils.putLong(key, value);
    }
}
