package com.yixia.videoeditor.recorder.utils;

import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;

/**
 * Makes a picture of a given size ("480x480") from a picture or from a video's first frame,
 * through the native engine.
 */
public class ImageResizer {

    /** True when target was written. */
    public static boolean resize(String source, String target, String size) {
        if (source == null || target == null || !new File(source).exists()) {
            return false;
        }
        String command = String.format("ffmpeg -y -i \"%s\" -vframes 1 -s %s \"%s\"", source, size, target);
        return UtilityAdapter.FFmpegRun("", command) == 0 && new File(target).exists();
    }
}
