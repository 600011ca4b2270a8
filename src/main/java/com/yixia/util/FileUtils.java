package com.yixia.util;

import java.io.File;

public class FileUtils {

    /**
     * Whether the ad video named by its url hash is in the cache directory (saved as name + ".mp4").
     */
    public static boolean isFileCached(String dir, String name) {
        if (dir == null || name == null || name.length() == 0) {
            return false;
        }
        File file = new File(dir, name + ".mp4");
        return file.isFile() && file.length() > 0;
    }
}
