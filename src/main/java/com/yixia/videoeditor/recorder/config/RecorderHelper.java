package com.yixia.videoeditor.recorder.config;

import android.content.Context;

import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.recorder.helper.NativeLibLoader;

/**
 * Makes the recorder ready before its screen opens: its native engine is loaded.
 */
public class RecorderHelper {

    private static RecorderHelper instance;

    private RecorderHelper() {
    }

    public static synchronized RecorderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RecorderHelper();
        }
        return instance;
    }

    public void init() {
        NativeLibLoader.loadLibraries(Logger.isDebug());
    }
}
