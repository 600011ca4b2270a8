package com.yixia.videoeditor.recorder.utils;

/**
 * How the camera preview is drawn.
 */
public class RenderUtils {

    /** Each frame clears the surface first, so nothing of an earlier frame shows at the edges. */
    public static boolean needsClear() {
        return true;
    }
}
