package com.solvebex.common.downloadlibrary.CommonTools;

import java.io.File;

public final class FileUtils {
    private static final String TEMP_SUFFIX = ".temp";

    private FileUtils() {
    }

    /**
     * The finished download for a path: a file in the path's folder whose name starts with the given
     * name (any suffix), not an unfinished ".temp" file; null when there is none.
     */
    public static File findFile(String path, String name) {
        File dir = new File(path).getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith(name) && !f.getName().endsWith(TEMP_SUFFIX)) {
                return f;
            }
        }
        return null;
    }

    /** The folder at the path, or null when there is none. */
    public static File findFileDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() ? dir : null;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void DeleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                DeleteFile(c);
            }
        }
        file.delete();
    }

    public static long getModifiedTime(File file) {
        return file.lastModified();
    }
}
