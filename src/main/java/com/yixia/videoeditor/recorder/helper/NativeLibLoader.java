package com.yixia.videoeditor.recorder.helper;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.Logger;

/**
 * Loads the recorder's native engine once, before a recording screen starts, and turns its log
 * on in debug builds. Without the library the screens still open; the engine's calls then fail.
 */
public class NativeLibLoader {

    private static boolean loaded;

    /** True when the engine is loaded. */
    public static synchronized boolean loadLibraries(boolean debug) {
        if (!loaded) {
            try {
                System.loadLibrary("ffmpeg");
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                Logger.error("NativeLibLoader", e);
            }
        }
        UtilityAdapter.startEncodingLog(debug);
        return loaded;
    }
}
