package com.yixia.base.i;

/**
 * SharedPreferences 读写，同 {@link com.yixia.base.prefs.PrefUtils}
 */
public class PrefUtils extends com.yixia.base.prefs.PrefUtils {
}
