package com.yixia.base.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件与目录工具类，见 {@link com.yixia.videoeditor.commom.utils.FileUtils}
 */
public class FileUtils extends com.yixia.videoeditor.commom.utils.FileUtils {

    /** 应用缓存目录（有外部缓存时用外部的） */
    public static File getCacheDir(Context context) {
        File cache = context.getExternalCacheDir();
        return cache != null ? cache : context.getCacheDir();
    }

    /** 缓存目录下的子目录，给图片磁盘缓存用 */
    public static File getCacheDiskPath(Context context, String name) {
        File dir = new File(getCacheDir(context), name);
        dir.mkdirs();
        return dir;
    }

    /** 下载的主题存放目录 */
    public static File getThemeDownloadDirectory(Context context) {
        return getDirectory(context, "themes");
    }
}
