package com.yixia.vine.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 资源。
 */
public class ResourceUtils {

	/** 以 UTF-8 读出 assets 下的文本文件；文件不存在或读取失败时返回 null */
	public static String getTextFromAssets(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			IOUtils.closeSilently(in);
		}
	}

	/** 把 assets 下的文件复制到 target；成功返回 true */
	public static boolean copyToSdcard(Context context, String assetName, String target) {
		InputStream in = null;
		java.io.OutputStream out = null;
		try {
			in = context.getAssets().open(assetName);
			out = new java.io.FileOutputStream(target);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			IOUtils.closeSilently(in);
			IOUtils.closeSilently(out);
		}
	}
}
