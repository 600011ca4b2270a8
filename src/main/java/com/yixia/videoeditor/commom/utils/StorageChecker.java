package com.yixia.videoeditor.commom.utils;

import android.content.Context;

import java.io.File;

/**
 * 检查应用的存储是否可写且还有空间
 */
public class StorageChecker {

    /** 至少要留的空间 */
    private static final long MIN_FREE = 10L * 1024 * 1024;

    private final Context context;

    private StorageChecker(Context context) {
        this.context = context;
    }

    public static StorageChecker create(Context context) {
        return new StorageChecker(context);
    }

    public boolean check() {
        File dir = context.getFilesDir();
        return dir != null && dir.canWrite() && dir.getUsableSpace() > MIN_FREE;
    }
}
