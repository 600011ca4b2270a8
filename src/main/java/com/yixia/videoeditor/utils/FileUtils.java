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

    public static String getDirPath(Context context, String name) {
        return getDirectory(context, name).getAbsolutePath();
    }

    public static File getDownloadFile(Context context, String name) {
        return new File(getDirectory(context, "download"), name);
    }
}
