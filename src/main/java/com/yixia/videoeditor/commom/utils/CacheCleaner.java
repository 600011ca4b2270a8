package com.yixia.videoeditor.commom.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * 缓存目录下按名字保存的对象与子目录：读取与清除
 */
public class CacheCleaner {

    private static File cacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    /** 读出以 name 保存的序列化对象，没有或读不了时为 null */
    public static Object readObject(Context context, String name) {
        File file = cacheFile(context, name);
        if (!file.isFile()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** 删除以 name 保存的缓存（文件或目录） */
    public static void clearCache(Context context, String name) {
        FileUtils.deleteFile(cacheFile(context, name));
    }
}
