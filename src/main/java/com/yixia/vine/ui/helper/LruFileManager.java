package com.yixia.vine.ui.helper;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 视频下载缓存目录的容量管理：总大小超过上限时，按最后修改时间从旧到新删除文件。
 */
public class LruFileManager {

	/** 缓存上限 200M */
	private static final long MAX_SIZE = 200L * 1024 * 1024;

	private File mDirectory;

	public void initialize(String directory) {
		if (directory != null) {
			mDirectory = new File(directory);
		}
	}

	/** 新文件加入缓存（更新其时间），再按上限清理 */
	public void put(File file) {
		if (file != null && file.exists()) {
			file.setLastModified(System.currentTimeMillis());
		}
		trim(file);
	}

	private void trim(File keep) {
		File[] files = mDirectory == null ? null : mDirectory.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > MAX_SIZE; i++) {
			if (!files[i].equals(keep)) {
				total -= files[i].length();
				files[i].delete();
			}
		}
	}
}
