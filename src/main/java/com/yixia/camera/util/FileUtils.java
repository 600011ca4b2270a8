package com.yixia.camera.util;

import java.io.File;

/** Files of the camera SDK: the recording's object file, the upload's sizes and types. */
public class FileUtils {

	/** The file's text; null when it cannot be read. */
	public static String readFile(File file) {
		StringBuilder text = com.yixia.vine.utils.FileUtils.readFile(file);
		return text == null ? null : text.toString();
	}

	public static boolean deleteFile(String path) {
		return com.yixia.vine.utils.FileUtils.deleteFile(path);
	}

	public static boolean deleteFile(File f) {
		return com.yixia.vine.utils.FileUtils.deleteFile(f);
	}

	public static long getFileSize(String path) {
		return path == null ? 0 : new File(path).length();
	}

	public static String getFileExtension(String path) {
		return com.yixia.vine.utils.FileUtils.getFileExtension(path);
	}

	/** The content type sent with an upload, from the file's extension. */
	public static String getFileType(String path) {
		String ext = getFileExtension(path).toLowerCase();
		if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")) {
			return "image/" + (ext.equals("png") ? "png" : "jpeg");
		}
		return ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
	}
}
