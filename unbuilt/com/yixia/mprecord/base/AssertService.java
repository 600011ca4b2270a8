/*
 * Service that, once created, does theme setup on a worker thread and then stops itself. It
 * deletes the theme directory when the stored theme version is below the app's versionCode and the
 * versionName without dots is under 531, saves the new version, then installs themes into that
 * directory. isRunning reports whether this work is under way.
 */
package com.yixia.mprecord.base;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.FileUtils;

import java.io.File;

/**
 * 后台解压素材包
 */
public class AssertService extends Service implements Runnable {

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the thread starts, so isRunning is already true right after creation.
		running = true;
		new Thread(this).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void run() {
		File themeDir = ProxyApplication.getInstance().getThemeDir();
		try {
			PackageInfo localPackageInfo = this.getPackageManager()
					.getPackageInfo(this.getPackageName(),
							PackageManager.GET_META_DATA);
			String versionName = localPackageInfo.versionName;
			final int versionCode = localPackageInfo.versionCode;

			final int savedThemeVersion = PreferenceUtils.getInt(this,"THEME_VERSION", "theme_current_version", 0);
			try {
				// For example, "5.2.9" becomes 529, which is below 531; a non-numeric name throws
				// and is caught, skipping the delete.
				String str = versionName.replace(".", "");
			if (savedThemeVersion < versionCode && Integer.parseInt(str) < 531) {
					if (themeDir.exists()) {
						try {
							FileUtils.deleteFile(themeDir);
						} catch (Exception e) {

						}
					}
					PreferenceUtils.putInt(this,"THEME_VERSION", "theme_current_version", versionCode);
				}
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}

		} catch (PackageManager.NameNotFoundException ignored) {
			ignored.printStackTrace();
		}
		try {
			// Runs whether or not the version check succeeded; even OutOfMemoryError is caught, so
			// the flag is cleared and stopSelf is reached.
			ThemeInstaller.install(getApplication(), themeDir);
		} catch (final OutOfMemoryError ignored) {
			Logger2.logException(ignored);
		} catch (Exception ignored) {
			Logger2.logException(ignored);
		}
		running = false;
		stopSelf();
	}

	/**
	 * 判断AssertService是否在运行
	 */
	private static boolean running;

	public static boolean isRunning() {
		return running;
	}

}
