package com.yixia.util;

import android.content.Context;

import java.io.File;

/**
 * The SDK's working directories under the app's cache.
 */
public class DirMgmt {

    public enum WorkDir {
        MEDIA("yx_media"),
        IMAGE("yx_image"),
        OTHER("yx_other");

        final String name;

        WorkDir(String name) {
            this.name = name;
        }
    }

    private static final DirMgmt instance = new DirMgmt();
    private File root;

    public static DirMgmt getInstance() {
        return instance;
    }

    public void init(Context context) {
        root = context.getApplicationContext().getCacheDir();
    }

    public String getDirPath(WorkDir dir) {
        if (root == null && AppContextHolder.getInstance().getContext() != null) {
            init(AppContextHolder.getInstance().getContext());
        }
        File file = new File(root == null ? new File(System.getProperty("java.io.tmpdir")) : root, dir.name);
        file.mkdirs();
        return file.getAbsolutePath();
    }
}
