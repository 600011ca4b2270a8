package com.yixia.camera;

import android.content.Context;

/**
 * 拍摄与上传 SDK 的全局设置：用户、缓存目录、上传方式与调试开关。
 */
public class VCamera {

	private static String sSinaConsumerKey;
	private static String sVideoCachePath;
	private static String sUserToken;
	private static String sUserSuid;
	private static String sSinaAccessToken;
	private static int sUploadType;
	private static boolean sDebug;
	private static String sPackageName;
	private static String sAppVersionName;

	public static void initialize(Context context, String sinaConsumerKey) {
		sSinaConsumerKey = sinaConsumerKey;
		sPackageName = context.getPackageName();
		try {
			sAppVersionName = context.getPackageManager().getPackageInfo(sPackageName, 0).versionName;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			sAppVersionName = "";
		}
	}

	public static String getPackageName() {
		return sPackageName;
	}

	public static String getAppVersionName() {
		return sAppVersionName;
	}

	/** The maker of the phone, as the upload server records it. */
	public static String getVend() {
		return android.os.Build.MANUFACTURER;
	}

	/** What the uploader signs its requests with: the Sina token, else the user's own. */
	public static String getSinaAccessTokenOrUserToken() {
		return sSinaAccessToken != null && sSinaAccessToken.length() > 0 ? sSinaAccessToken : sUserToken;
	}

	public static String getSinaConsumerKey() {
		return sSinaConsumerKey;
	}

	public static String getVideoCachePath() {
		return sVideoCachePath;
	}

	public static void setVideoCachePath(String path) {
		sVideoCachePath = path;
	}

	public static String getUserToken() {
		return sUserToken;
	}

	public static void setUserToken(String token) {
		sUserToken = token;
	}

	public static String getUserSuid() {
		return sUserSuid;
	}

	public static void setUserSuid(String suid) {
		sUserSuid = suid;
	}

	public static String getSinaAccessToken() {
		return sSinaAccessToken;
	}

	public static void setSinaAccessToken(String token) {
		sSinaAccessToken = token;
	}

	public static int getUploadTyper() {
		return sUploadType;
	}

	public static void setUploadType(int type) {
		sUploadType = type;
	}

	public static boolean isLog() {
		return sDebug;
	}

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	/** 拍摄日志只在调试模式下留存，这里没有日志上传的服务 */
	public static void uploadErrorLog() {
	}
}
