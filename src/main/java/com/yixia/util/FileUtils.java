package com.yixia.util;

import java.io.File;

/**
 * 广告素材缓存文件
 */
public class FileUtils {

    /** 缓存目录里是否已有该文件（非空） */
    public static boolean isFileCached(String dir, String name) {
        if (dir == null || name == null) return false;
        File f = new File(dir, name);
        return f.isFile() && f.length() > 0;
    }
}
