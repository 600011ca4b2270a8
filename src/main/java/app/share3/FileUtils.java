/*
 * File-system helpers: a depth-first delete of a directory tree, and a lookup of a named cache
 * location that prefers external storage, falls back to the internal cache and then to a fixed
 * path. Neither method reports failure to its caller; errors are logged or ignored.
 */
package app.share3;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileUtils {
    /**
     * Does nothing for null, missing or non-directory input, so a plain file passed here is not
     * deleted.
     */
    public static void deleteRecursively(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // listFiles returns null on an I/O error or missing permission, in which case only the
            // directory itself is attempted.
            File[] list = directory.listFiles();
            if (list != null) {
                for (File item : list) {
                    if (item != null && item.exists()) {
                        if (item.isDirectory()) {
                            // Recurses first because File.delete fails on a directory that still
                            // has entries.
                            FileUtils.deleteRecursively(item);
                        } else {
                            // The result of delete is ignored; a file that cannot be removed
                            // leaves its parent non-empty, so the parent's own delete silently
                            // fails as well.
                            item.delete();
                        }
                    }
                }
            }
            directory.delete();
        }
    }


    public static File getDiskCacheDir(Context context, String name) {
        // Fixed fallback, used when context is null or when querying the storage state throws.
        String cachePath = "/mnt/sdcard/Android/data/com.example.player/cache";
        if (context != null) {
            try {
                boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                if (mounted) {
                    try {
                        // getExternalCacheDir can return null; calling getPath on it throws here
                        // and drops into the internal-cache fallback.
                        cachePath = context.getExternalCacheDir().getPath();
                    } catch (Exception e) {
                        Log.e("cache", "[getDiskCacheDir]", e);
                        try {
                            cachePath = context.getCacheDir().getPath();
                        } catch (Exception e1) {
                            Log.e("cache", "[getDiskCacheDir]", e1);
                        }
                    }
                } else {
                    try {
                        cachePath = context.getCacheDir().getPath();
                    } catch (Exception e) {
                        Log.e("cache", "[getDiskCacheDir]", e);
                    }
                }
            } catch (Exception e) {
                // 无法获取存储状态时使用默认路径
            }
        }
        // Only builds the path; nothing is created on disk, e.g. name "img" yields the chosen
        // cache directory plus "/img".
        return new File(cachePath + File.separator + name);
    }
}
