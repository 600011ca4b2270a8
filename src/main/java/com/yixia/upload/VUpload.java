/*
 * Holds process-wide upload settings in static fields: directories, context, package and version
 * info, tokens, vend, upload type and channel. The getters for context, package name, consumer key
 * and app version return null or their defaults until initialize runs. The path, token, IP and
 * vend setters can be called in any order. The directory setters create missing folders before
 * storing the path. onDestory clears only the context and leaves every other value in place.
 */
package com.yixia.upload;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yixia.upload.util.LogConfig;
import com.yixia.upload.util.StringUtils;

import java.io.File;

/**
 * 视频上传sdk
 *
 */
public class VUpload {

	/**
	 * 上传的父目录
	 */
	private static String uploadTempPath;

	public static String getUploadTempPath() {
		return uploadTempPath;
	}

	/**
	 * Creates the folder and any missing parents, then stores the path whether or not mkdirs
	 * succeeded. A null argument throws from the File constructor before anything is stored.
	 */
	public static void setUploadTempPath(String uploadTempPath) {
		File path = new File(uploadTempPath);
		if (!path.exists()) {
			path.mkdirs();
		}
		VUpload.uploadTempPath = uploadTempPath;
	}

	/**
	 * 上传日志的目录
	 */
	private static String uploadLogPath;

	public static String getUploadLogPath() {
		return uploadLogPath;
	}

	/**
	 * Same create-then-store behaviour as setUploadTempPath, for the log directory.
	 */
	public static void setUploadLogPath(String uploadLogPath) {
		File path = new File(uploadLogPath);
		if (!path.exists()) {
			path.mkdirs();
		}
		VUpload.uploadLogPath = uploadLogPath;
	}

	private static Context mContext;

	private static String mPackageName;

	private static String mSinaConsumerKey;

	// 上传sdk的版本号
	public static final String UPLOAD_SDK_VERSION = "1.1.0";

	/** 用户授权token */

	private static String mSinaAccessToken;

	private static String ip;

	private static String mUserToken;

	private static String mUserSuid;

	private static int mAppVersionCode;

	private static String mAppVersionName;

	private static int mUploadType = 0;

	private static String mVend = "miaopai";

	public static final String UPLOAD_LOG_FILENAME = "log_upload.log";

	public static String mUmengChannel;

	public static String getIp() {
		return ip;
	}

	public static void setIp(String ip) {
		VUpload.ip = ip;
	}

	/**
	 * 初始化上传sdk
	 */
	public static void initialize(Context applicationContext,
			String sinaConsumerKey) {
		// The context is stored first because the package name and both version lookups below read
		// it.
		VUpload.mContext = applicationContext;
		mPackageName = mContext.getPackageName();
		mSinaConsumerKey = sinaConsumerKey;
		mAppVersionName = VUpload.getVerName(mContext);
		mAppVersionCode = VUpload.getVerCode(mContext);
	}

	public static String getAppVersionName() {
		return mAppVersionName;
	}

	/**
	 * Returns the code as text. It is "0" before initialize runs and "-1" after a failed package
	 * lookup.
	 */
	public static String getAppVersionCode() {
		return mAppVersionCode + "";
	}

	/**
	 * Returns -1 when the package manager cannot find this app's own package.
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;

	}

	/**
	 * Returns an empty string when the package is not found.
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}

	public static void setVend(String vend) {
		mVend = vend;
	}

	public static String getVend() {
		return mVend;
	}

	public static boolean isLog() {
		return LogConfig.isLog();
	}

	public static void setSinaAccessToken(String sinaAccessToken) {
		mSinaAccessToken = sinaAccessToken;
	}

	public static String getSinaAccessToken() {
		return mSinaAccessToken;
	}

	/**
	 * Prefers the access token and falls back to the user token when StringUtils reports the
	 * access token empty. The fallback may itself be null if setUserToken was never called.
	 */
	public static String getSinaAccessTokenOrUserToken() {
		return StringUtils.isEmpty(mSinaAccessToken) ? mUserToken : mSinaAccessToken;
	}

	public static void setUserSuid(String userSuid) {
		mUserSuid = userSuid;
	}

	public static void setUserToken(String userToken) {
		mUserToken = userToken;
	}

	public static String getUserSuid() {
		return mUserSuid;
	}

	public static String getUserToken() {
		return mUserToken;
	}

	public static String getSinaConsumerKey() {
		return mSinaConsumerKey;
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * Drops only the context reference. getContext returns null until initialize runs again.
	 */
	public static void onDestory() {
		mContext = null;
	}

	public static String getPackageName() {
		return mPackageName;
	}

	public static void setDebugMode(boolean isOpenDebug) {
		LogConfig.setDebug(isOpenDebug);
	}

	/**
	 * Only 0 and 1 are accepted. Any other value, for example 2, leaves the current type
	 * unchanged.
	 */
	public static void setUploadType(int type) {
		switch (type) {
		case 0:
			mUploadType = 0;
			break;
		case 1:
			mUploadType = 1;
			break;
		}
	}

	/**
	 * Returns 0 until setUploadType stores 1.
	 */
	public static int getUploadTyper() {
		return mUploadType;
	}

	/**
	 * 设置友盟渠道号
	 */
	public static void setUmengChannel(String umengChannel) {
		mUmengChannel = umengChannel;
	}

	public static String getUmengChannel() {
		return mUmengChannel;
	}
}
