// Stand-in for RePlugin's FileUtils (com.qihoo360.replugin.utils, not served by any registry): only
// forceDelete, which removes a file or a folder with what it holds.
package com.qihoo360.replugin.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static void forceDelete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                forceDelete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Unable to delete " + file);
        }
    }
}
