package util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * description : 缓存文件
 */
public class CacheFileFactory {
    /**
     * 获取缓存文件夹
     *
     * @param context 上下文
     * @param dirName 文件夹名称
     *
     * @return 缓存文件夹
     */
    public @Nullable
    File getCacheDir(@NonNull Context context, @NonNull String dirName) {
        // 位于外部缓存文件夹下
        File targetDir = new File(context.getExternalCacheDir(), dirName);
        // A plain file with the same name is deleted so the directory can take its place. If it
        // cannot be removed, the result is null.
        if (targetDir.exists()) {
            if (targetDir.isDirectory()) {
                return targetDir;
            } else {
                // 删除可能存在的文件
                if (!targetDir.delete()) {
                    return null;
                }
            }
        }
        // 创建
        if (!targetDir.mkdirs()) {
            // 如果创建文件夹失败
            if (!targetDir.isDirectory()) {
                // Reached when mkdirs fails and the directory still does not exist. mkdirs also
                // returns false when the directory was created by someone else first.
                return null;
            }
        }

        return targetDir;
    }

    /**
     * 获取缓存文件
     *
     * @param context 上下文
     * @param dirName 所在缓存文件夹
     * @param name    文件名
     *
     * @return 缓存文件
     */
    public @Nullable
    File getCacheFile(@NonNull Context context, @NonNull String dirName, @NonNull String name) {
        File targetDir = getCacheDir(context, dirName);
        if (targetDir == null) {
            return null;
        }
        // Only builds the path; the file itself is not created.
        File targetFile = new File(targetDir, name);
        return targetFile;
    }
}
