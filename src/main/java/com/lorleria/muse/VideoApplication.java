package com.lorleria.muse;

import android.content.Context;

/**
 * The MV maker's application context, kept by its first screen (BaseActivity) since the screens
 * run inside the host app's process.
 */
public class VideoApplication {

	private static Context sApplication;

	public static void init(Context context) {
		if (sApplication == null) {
			sApplication = context.getApplicationContext();
		}
	}

	public static Context getApplication() {
		return sApplication;
	}
}
