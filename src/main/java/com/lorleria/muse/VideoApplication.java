package com.lorleria.muse;

import android.content.Context;

import com.lorleria.muse.common.Constants;
import com.solvebex.common.downloadlibrary.DownloadManager;

/**
 * The MV maker's application context, kept by its first screen (BaseActivity) since the screens
 * run inside the host app's process; its start readies the download library and the folder the
 * library downloads to.
 */
public class VideoApplication {

	private static Context sApplication;

	public static void init(Context context) {
		if (sApplication != context.getApplicationContext()) {
			sApplication = context.getApplicationContext();
			Constants.FILEPATH_APPRES = sApplication.getCacheDir().getAbsolutePath() + "/iseeures/";
			DownloadManager.getInstance().init(sApplication);
		}
	}

	public static Context getApplication() {
		return sApplication;
	}
}
