package com.lorleria.muse.common;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * File helpers of the MV maker.
 */
public class FileUtils {

	/** Below this many free bytes on external storage no new work is started (100 MB). */
	private static final long MIN_FREE_BYTES = 100L * 1024 * 1024;

	/** True when external storage has at least MIN_FREE_BYTES free. */
	public static boolean isExternSdcardEnough() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes() >= MIN_FREE_BYTES;
	}

	/** Deletes the file, or the directory with all it holds; a missing file is no error. */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.isDirectory() ? file.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
