package com.yixia.videoeditor.ui.helper;

import android.content.Context;

import com.yixia.videoeditor.commom.preference.PreferenceUtils;

/**
 * 合成结果: the video a recording (known by its media key) was made into, kept in the preferences.
 */
public class MediaRecordUtils {

    public static void saveOutputPath(Context context, String key, String outputPath) {
        if (key != null) {
            PreferenceUtils.putString(context, "record_output", key, outputPath);
        }
    }
}
