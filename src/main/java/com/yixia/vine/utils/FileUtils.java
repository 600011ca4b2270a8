package com.yixia.vine.utils;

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

/** 文件操作 */
public class FileUtils {

	public static boolean deleteFile(String path) {
		return StringUtils.isNotEmpty(path) && deleteFile(new File(path));
	}

	public static boolean deleteFile(File f) {
		return f != null && f.exists() && f.delete();
	}

	public static boolean deleteDir(String path) {
		return StringUtils.isNotEmpty(path) && deleteDir(new File(path));
	}

	/** 删除目录及其内容 */
	public static boolean deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return false;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDir(f);
				} else {
					f.delete();
				}
			}
		}
		return dir.delete();
	}

	public static boolean fileCopy(String from, String to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			IOUtils.closeSilently(in);
			IOUtils.closeSilently(out);
		}
	}

	/** 文本内容，读不到返回 null */
	public static StringBuilder readFile(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(line);
			}
			return sb;
		} catch (IOException e) {
			return null;
		} finally {
			IOUtils.closeSilently(reader);
		}
	}

	public static String getFileName(String path) {
		if (StringUtils.isEmpty(path)) {
			return "";
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static String getFileExtension(String path) {
		String name = getFileName(path);
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i + 1);
	}

	/** 外部存储剩余空间，单位 MB */
	public static double showFileAvailable() {
		try {
			StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return sf.getAvailableBytes() / 1024d / 1024d;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 外部存储的可用空间（字节），同 DeviceUtils.getAvailableExternalMemorySize */
	public static long getAvailableExternalMemorySize() {
		return DeviceUtils.getAvailableExternalMemorySize();
	}
}
