package com.yixia.videoeditor.recorder.util;

import com.google.gson.Gson;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;

import java.io.File;

/** The recorder's encoding bitrate, and its objects kept as JSON files. */
public class BitrateCalculator {

    public static int getVideoBitrate() {
        return RecorderConfig.getVideoBitrate();
    }

    /** The object of the given type kept in the file at path; null when there is none or it cannot be read. */
    public static <T> T readObject(Class<T> type, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new Gson().fromJson(FileUtils.readFile(file).toString(), type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
