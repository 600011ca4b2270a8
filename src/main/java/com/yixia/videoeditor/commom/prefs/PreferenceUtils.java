package com.yixia.videoeditor.commom.prefs;

/**
 * SharedPreferences 读写，同 {@link com.yixia.videoeditor.commom.preference.PreferenceUtils}
 */
public class PreferenceUtils extends com.yixia.videoeditor.commom.preference.PreferenceUtils {
}
