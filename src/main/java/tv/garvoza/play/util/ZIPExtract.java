/*
 * Manages cached gift packages and extracts zip archives into folders. isAlreadyGift checks a
 * folder named by the URL's hash under the cache dir. The path helpers place downloads under
 * files/gift. upZipFile walks the archive, re-decodes entry names from ISO-8859-1 bytes as GB2312
 * and resolves targets through getRealFileName. It rejects any file whose canonical path leaves
 * its base folder.
 */
package tv.garvoza.play.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import tv.garvoza.base.util.FileCacheUtil;
import tv.garvoza.base.util.HashUtil;

public class ZIPExtract {

	public static boolean isAlreadyGift(String url, Context cxt) {
		boolean found = false;

		if (!TextUtils.isEmpty(url)) {
			File file = new FileCacheUtil().getCacheDir(cxt);
			File hashFile = new File(file, "/gift/");
			File hash = new File(hashFile, HashUtil.hash(url));

			// The package counts as present only when its folder holds more than one entry;
			// otherwise delete is tried, which succeeds only on a plain file or an empty folder.
			if (hash.exists() && hash.listFiles().length > 1) {
				found = true;
			} else {
				hash.delete();
			}
		}

		return found;
	}

	private static final String GiftName = "gift";

	public static File getDownPath(String url, Context cxt) {
		String path = downRootPath(cxt).getAbsolutePath() + File.separator
				+ getFileName(url);
		return new File(path);
	}

	public static File downRootPath(Context cxt) {
		return new File(cxt.getFilesDir().getAbsolutePath() + File.separator
				+ GiftName);
	}

	public static String getFileName(String url) {
		// Keeps the leading slash and drops the last four characters, so .../b.zip yields /b and
		// getDownPath joins it with a second separator.
		return url.substring(url.lastIndexOf("/"), url.length() - 4);
	}

	public static void upZipFile(File zipFile, String folderPath)
			throws ZipException, IOException {
		ZipFile zfile = new ZipFile(zipFile);
		Enumeration zList = zfile.entries();
		ZipEntry ze = null;
		byte[] buf = new byte[1024];
		while (zList.hasMoreElements()) {
			ze = (ZipEntry) zList.nextElement();
			if (ze.isDirectory()) {
				// folderPath and the entry name are plainly concatenated, so folderPath needs a
				// trailing separator; otherwise isInsideDir rejects the directory and it is
				// skipped without error.
				String dirstr = folderPath + ze.getName();
				dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
				File f = new File(dirstr);
				if (isInsideDir(new File(folderPath), f)) {
					f.mkdir();
				}
				continue;
			}
			// Entries in subfolders are checked against folderPath. Top-level entries go to a
			// folder named after the zip path minus four characters, matching getRealFileName, so
			// /data/x.zip with a.png gives /data/x/a.png.
			File baseDir = ze.getName().split("/").length > 1 ? new File(folderPath)
					: new File(zipFile.getAbsolutePath().substring(0,
							zipFile.getAbsolutePath().length() - 4));
			File realFile = getRealFileName(zipFile, folderPath, ze.getName());
			// Files written for earlier entries stay on disk when a later entry is rejected.
			if (!isInsideDir(baseDir, realFile)) {
				zfile.close();
				throw new ZipException("Entry is outside of the target dir: " + ze.getName());
			}
			OutputStream os = null;
			os = new BufferedOutputStream(new FileOutputStream(realFile));
			InputStream is = null;
			is = new BufferedInputStream(zfile.getInputStream(ze));
			int readLen = 0;
			while ((readLen = is.read(buf, 0, 1024)) != -1) {
				os.write(buf, 0, readLen);
			}
			is.close();
			os.close();
		}
		zfile.close();
	}

	/**
	 * The appended separator stops a sibling such as /data/gift2 from matching the base
	 * /data/gift.
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return targetPath.startsWith(basePath);
	}

	/**
	 * Re-decodes each path segment, creates missing parent folders and returns the target file. A
	 * segment whose decoding fails keeps its original text.
	 */
	private static File getRealFileName(File zipFile, String folderPath,
			String encodeName) {
		File file = null;

		String[] names = encodeName.split("/");
		File dir = new File(folderPath);
		if (names.length > 1) {
			for (int i = 0; i < names.length - 1; ++i) {
				String name = names[i];
				try {
					name = new String(name.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				dir = new File(dir, name);
			}
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String name = names[names.length - 1];
			try {
				name = new String(name.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			file = new File(dir, name);
		} else {
			File folder = new File(zipFile.getAbsolutePath().substring(0,
					zipFile.getAbsolutePath().length() - 4));
			if (!folder.exists()) {
				folder.mkdirs();
			}
			file = new File(folder, encodeName);
		}

		return file;
	}
}
