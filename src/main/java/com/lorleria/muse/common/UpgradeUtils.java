/*
 * Offers an upgrade dialog once for each new server version, remembering the last version offered
 * in shared preferences.
 */
package com.lorleria.muse.common;

import android.content.Context;

import com.lorleria.muse.VideoApplication;
import com.lorleria.muse.dialog.ActiveDialog;
import com.lorleria.muse.net.data.AppVerInfo;

public class UpgradeUtils {

	private static final String KEY_APP_VERSION = "key_app_version";
	
	
	public static void checkUpgrade(final ActiveDialog dialog, final Context context, final AppVerInfo info) {
		if (info == null){
			return;
		}
		// With nothing saved, the installed version name is compared against the server version.
		final String version = (String) SharePreferenceUtil.getParam(VideoApplication.getApplication(), KEY_APP_VERSION, Constants.getAppVersion(context));
		if (version == null || info == null){
			return;
		}
		// Example: a stored "1.0" and a server "1.1" show the dialog and store "1.1", so a later
		// call with "1.1" returns here without a dialog.
		if (version.equals(info.getVer())){
			return;
		}
		// Tapping the image starts the download from the server's URL; closing does nothing.
		dialog.setClickListener(new ActiveDialog.OnDialogClickListener() {
			@Override
			public void onImageClick() {
				DownloadUtils.download(context, info.getUrl(), false);
			}

			@Override
			public void onCloseClick() {
			}
		});
		dialog.show();
		SharePreferenceUtil.setParam(VideoApplication.getApplication(), KEY_APP_VERSION, info.getVer());
		dialog.setImage(info.getIcon());
	}
	
}
