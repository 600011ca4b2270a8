package com.yixia.vine.utils;

import java.io.IOException;

/** zip 解压 */
public class ZipUtils {

	/** 把 zipFile 解压到 outDir 目录（主题包） */
	public static void UnZipFolder(String zipFile, String outDir) throws IOException {
		com.yixia.videoeditor.commom.utils.ZipUtils.unzip(zipFile, outDir);
	}
}
