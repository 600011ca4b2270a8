package com.yixia.videoeditor.commom.utils;

import android.os.Environment;

import java.io.File;

/**
 * 录制文件的目录
 */
public class RecordPaths {

    /** 应用缓存根目录下的录制目录名 */
    public static final String videoRecordDir = "record";

    /** 外部存储上的录制目录，以 / 结尾 */
    public static String getVideoDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoEditor/" + videoRecordDir);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
