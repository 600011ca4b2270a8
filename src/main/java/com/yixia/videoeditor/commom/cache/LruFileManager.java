package com.yixia.videoeditor.commom.cache;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存文件按最近使用排序，总大小超过上限时删掉最久没用的
 */
public class LruFileManager {

    /** 默认上限 500MB */
    public static final long DEFAULT_MAX_SIZE = 500L * 1024 * 1024;

    private final long maxSize;
    private final LinkedHashMap<String, Long> files = new LinkedHashMap<String, Long>(16, 0.75f, true);
    private long totalSize;

    public LruFileManager() {
        this(DEFAULT_MAX_SIZE);
    }

    public LruFileManager(long maxSize) {
        this.maxSize = maxSize;
    }

    /** 把目录（含子目录）下已有的文件按修改时间从旧到新登记 */
    public synchronized void scanDirectory(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        java.util.Arrays.sort(children, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File child : children) {
            if (child.isDirectory()) scanDirectory(child);
            else put(child);
        }
    }

    /** 登记（或再次使用）一个文件，然后按上限清理 */
    public synchronized void put(File file) {
        if (file == null || !file.isFile()) return;
        Long old = files.put(file.getAbsolutePath(), file.length());
        if (old != null) totalSize -= old;
        totalSize += file.length();
        trim();
    }

    public synchronized long getTotalSize() {
        return totalSize;
    }

    /** 删掉登记的全部文件 */
    public synchronized void evictAll() {
        for (String path : files.keySet()) new File(path).delete();
        files.clear();
        totalSize = 0;
    }

    private void trim() {
        java.util.Iterator<Map.Entry<String, Long>> it = files.entrySet().iterator();
        while (totalSize > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            it.remove();
            totalSize -= eldest.getValue();
            new File(eldest.getKey()).delete();
        }
    }
}
