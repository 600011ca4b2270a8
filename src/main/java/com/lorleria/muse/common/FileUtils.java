package com.lorleria.muse.common;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

	/** The file's text (UTF-8). */
	public static String readFile(String path) throws IOException {
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		}
	}

	/** Copies the file at src to dest, making dest's folder; false when it cannot be copied. */
	public static boolean copyFile(String src, String dest) {
		File to = new File(dest);
		if (to.getParentFile() != null) {
			to.getParentFile().mkdirs();
		}
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(to)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			to.delete();
			return false;
		}
	}

	/** Writes the bitmap as a JPEG to path, making its folder; a null bitmap writes nothing. */
	public static void saveFile(String path, Bitmap bitmap) {
		if (path == null || bitmap == null) {
			return;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			file.delete();
		}
	}
}
