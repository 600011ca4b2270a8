package tv.garvoza.base.util;

import android.content.Context;

import java.io.File;

/**
 * Where the live part keeps its downloaded files: the app's external cache when there is one,
 * else its internal cache.
 */
public class FileCacheUtil {

    public File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    public String getCachePath(Context context) {
        return getCacheDir(context).getPath();
    }

    public void deleteFile(File file) {
        file.delete();
    }

    /**
     * Deletes the files directly inside dir; the folder itself stays.
     */
    public void cleanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
