package com.yixia.videoeditor.utils;

/** The ui generation's name for the common preference helpers (named files of key/values). */
public class PreferenceUtils extends com.yixia.videoeditor.commom.preference.PreferenceUtils {
}
