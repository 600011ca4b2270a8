package com.yixia.util;

import android.content.Context;

import java.io.File;

/**
 * 广告 SDK 的工作目录：图片、视频、其他素材各一个子目录，位于应用缓存目录下
 */
public class DirMgmt {

    public enum WorkDir {
        IMAGE("image"), MEDIA("media"), OTHER("other");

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
        File base = context.getExternalCacheDir();
        if (base == null) base = context.getCacheDir();
        root = new File(base, "yxsdk");
        for (WorkDir d : WorkDir.values()) {
            new File(root, d.name).mkdirs();
        }
    }

    /** 目录路径，末尾带分隔符；未 init 时为空串 */
    public String getPath(WorkDir dir) {
        if (root == null) return "";
        File f = new File(root, dir.name);
        f.mkdirs();
        return f.getAbsolutePath() + File.separator;
    }
}
