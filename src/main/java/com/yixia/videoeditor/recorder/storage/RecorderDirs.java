package com.yixia.videoeditor.recorder.storage;

import com.yixia.videoeditor.commom.utils.RecordPaths;

import java.io.File;

/**
 * The recorder's working folders, under the record folder ({@link RecordPaths#getVideoDir()}).
 * Each path ends with "/" and is made when asked for.
 */
public class RecorderDirs {

    /** Where the videos being made (and their parts) are kept. */
    public static String getOutputDirectory() {
        return dir("output");
    }

    /** Scratch files of one editing session. */
    public static String getTempDir() {
        return dir("temp");
    }

    private static String dir(String name) {
        File dir = new File(RecordPaths.getVideoDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
