package com.yixia.util;

import java.io.File;

public class DirUtils {

    public static boolean ensureDir(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }
}
