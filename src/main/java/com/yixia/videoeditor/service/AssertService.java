/*
 * Started service that prepares theme assets on a background thread created in onCreate, then
 * stops itself. If the installed versionCode is above the stored one and the version name is below
 * 5.3.1, it deletes the theme directory and all drafts and stores the new code; then it extracts
 * the bundled asset archives into the theme directory. isRunning reports true from onCreate until
 * that thread's work ends.
 */
package com.yixia.videoeditor.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.ui.helper.DraftDao;

import java.io.File;

import utils.VersionComparator;

public class AssertService extends Service implements Runnable {
	private static boolean mIsRunning = false;

	@Override
	public void onCreate() {
		super.onCreate();
		mIsRunning = true;
		new Thread(this).start();
		Logger.info("assets", "asstes 服务开启");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void run() {
		File file = VideoApplication.getInstance().getThemeDir();
	
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 128);
			String version = info.versionName;
			int currentVersion = info.versionCode;

			// 取到之前的版本
			int oldVersion = SharedPrefs.getInt(this, "THEME_VERSION", "theme_current_version", 0);

			try {
				// Wipes only when the stored version is lower than the installed versionCode and the
				// version name is below 5.3.1, compared part by part (e.g. "5.3.0" is below it); the
				// stored version is updated only in this branch.
				if (oldVersion < currentVersion && VersionComparator.compare(version, "5.3.1") < 0) {
					// 版本升级了，删除所有theme相关内容
					if (file.exists()) {
						try {
							FileUtils.delete(file);
						} catch (Exception e) {
						}
					}

					SharedPrefs.putInt(this, "THEME_VERSION", "theme_current_version", currentVersion);

					// 删除所有草稿箱视频
					DraftDao.clearDrafts();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		try {
			Logger.info("assets", "开始解压assets目录压缩包");
			// Extraction runs even when the package lookup or the wipe failed; OutOfMemoryError is
			// caught separately because it is not an Exception.
			ThemeAssetLoader.extractAssets(getApplication(), file);
		} catch (OutOfMemoryError err) {
			Logger.error("assets", err);
		} catch (Exception e) {
			Logger.error("assets", (Throwable) e);
		}

		// Reached even when extraction failed, because its errors are caught above, so isRunning
		// always returns to false.
		mIsRunning = false;
		stopSelf();
	}
	
	public static boolean isRunning(){
		return mIsRunning;
	}
}
