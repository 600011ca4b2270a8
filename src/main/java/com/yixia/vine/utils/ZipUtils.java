package com.yixia.vine.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** zip 解压 */
public class ZipUtils {

	/** 把 zipFile 解压到 outDir 目录（主题包） */
	public static void UnZipFolder(String zipFile, String outDir) throws IOException {
		File root = new File(outDir).getCanonicalFile();
		ZipFile zip = new ZipFile(zipFile);
		try {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				File file = new File(root, entry.getName()).getCanonicalFile();
				if (!file.getPath().startsWith(root.getPath())) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					IOUtils.closeSilently(in);
					IOUtils.closeSilently(out);
				}
			}
		} finally {
			zip.close();
		}
	}
}
