package com.yixia.videoeditor.commom.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件与目录工具类
 */
public class FileUtils {

    private static final String ROOT_NAME = "VideoEditor";

    // ---- 判断 ----

    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean dirExists(File dir) {
        return dir != null && dir.isDirectory();
    }

    /** 存在且是非空文件 */
    public static boolean checkFile(String path) {
        return path != null && checkFile(new File(path));
    }

    public static boolean checkFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /** 目录存在或能建出来 */
    public static boolean isValidPath(String path) {
        if (path == null || path.length() == 0) return false;
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    // ---- 路径 ----

    public static String concatPath(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.length() == 0) continue;
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '/' && !part.startsWith("/")) sb.append('/');
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '/' && part.startsWith("/")) part = part.substring(1);
            sb.append(part);
        }
        return sb.toString();
    }

    /** 路径最后一段 */
    public static String getFileName(String path) {
        if (path == null) return "";
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** 扩展名（小写，不带点），没有时为空串 */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /** 地址转成可用作文件名的 MD5 */
    public static String toFileName(String url) {
        return md5(url == null ? "" : url);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    /** 系统字体，供编辑器画字幕 */
    public static String getFontPath() {
        return "/system/fonts/DroidSansFallback.ttf";
    }

    // ---- 目录 ----

    /** 应用根目录：外部存储的应用目录，没有时用内部目录 */
    public static File getRootDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        return dir;
    }

    public static String getDirName(String name) {
        return concatPath(Environment.getExternalStorageDirectory().getAbsolutePath(), ROOT_NAME, name);
    }

    public static File getDirectory(Context context, String name) {
        File dir = new File(getRootDirectory(context), name);
        dir.mkdirs();
        return dir;
    }

    public static File getFile(Context context, String name) {
        return new File(getRootDirectory(context), name);
    }

    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    /** 外部缓存目录下的子目录，没有外部缓存时用内部的 */
    public static File getDiskCacheDir(Context context, String name) {
        File cache = context.getExternalCacheDir();
        if (cache == null) return getCacheDir(context, name);
        File dir = new File(cache, name);
        dir.mkdirs();
        return dir;
    }

    // ---- 空间 ----

    /** 外部存储可用字节数 */
    public static long getAvailableSpace() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** dir 所在分区的可用空间（MB） */
    public static long getFreeSpace(Context context, File dir) {
        if (dir == null) return 0;
        return dir.getUsableSpace() / 1024 / 1024;
    }

    public static long getFreeSpace(Context context) {
        return getFreeSpace(context, getRootDirectory(context));
    }

    // ---- 读写、复制、删除 ----

    public static StringBuilder readFile(File file) {
        StringBuilder sb = new StringBuilder();
        if (file == null || !file.isFile()) return sb;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(line);
            }
        } catch (IOException e) {
            // return what was read
        }
        return sb;
    }

    public static StringBuilder readFile(String path) {
        return readFile(path == null ? null : new File(path));
    }

    /** 复制文件；overwrite 为 false 且目标已存在时不复制 */
    public static boolean copyFile(String src, String dst, boolean overwrite) {
        File from = new File(src), to = new File(dst);
        if (from.getAbsoluteFile().equals(to.getAbsoluteFile())) return from.isFile(); // already there; copying onto itself would empty it
        if (!from.isFile() || (to.exists() && !overwrite)) return false;
        File parent = to.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 先改名，失败再复制后删除 */
    public static boolean moveFile(String src, String dst, boolean overwrite) {
        File to = new File(dst);
        if (new File(src).getAbsoluteFile().equals(to.getAbsoluteFile())) return to.exists(); // already in place
        if (to.exists()) {
            if (!overwrite) return false;
            to.delete();
        }
        if (new File(src).renameTo(to)) return true;
        return copyFile(src, dst, true) && new File(src).delete();
    }

    public static boolean delete(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        return file.isDirectory() ? deleteDir(file) : delete(file);
    }

    public static boolean deleteFile(File file) {
        return file != null && (file.isDirectory() ? deleteDir(file) : delete(file));
    }

    /** 删除目录及其中所有文件 */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) return false;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) deleteDir(child);
                else child.delete();
            }
        }
        return dir.delete();
    }

    public static boolean deleteDir(String path) {
        return path != null && deleteDir(new File(path));
    }
}
