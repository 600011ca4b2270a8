package com.yixia.videoeditor.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件与目录工具类，见 {@link com.yixia.videoeditor.commom.utils.FileUtils}
 */
public class FileUtils extends com.yixia.videoeditor.commom.utils.FileUtils {

    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isDirectory(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean isDirectory(File dir) {
        return dirExists(dir);
    }

    /** 能当视频读的文件：存在且非空 */
    public static boolean isPlayable(String path) {
        return checkFile(path);
    }

    public static String getFolderName(String path) {
        return getFileName(path);
    }

    public static String joinPaths(String[] parts) {
        return concatPath(parts);
    }

    public static String getDirPath(Context context, String name) {
        return getDirectory(context, name).getAbsolutePath();
    }

    public static File getDownloadFile(Context context, String name) {
        return new File(getDirectory(context, "download"), name);
    }
}
