package com.lorleria.muse.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Shared values of the MV maker: the music group list kept as JSON for the tabs, and the URL
 * coding the server's fields use.
 */
public class Constants {

	/**
	 * The MV maker's folder: music packages, covers, themes, stickers, takes. It is the download
	 * library's folder (the songs land in its bgmusic/), set by VideoApplication.init.
	 */
	public static String FILEPATH_APPRES;

	/** The system camera folder, where a made video is saved for the gallery. */
	public static final String SYSTEM_CAM = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";

	private static String strTabSortjson = "";

	public static String getStrTabSortjson() {
		return strTabSortjson;
	}

	public static void setStrTabSortjson(String json) {
		strTabSortjson = json;
	}

	/** Decodes a UTF-8 URL-encoded field; null stays null, a malformed value is returned as is. */
	public static String URLDecode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** URL-encodes a field as UTF-8; null stays null. */
	public static String URLEncode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** The app's version name, or "" when the package cannot be read. */
	public static String getAppVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
