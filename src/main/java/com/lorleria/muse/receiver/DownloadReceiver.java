/*
 * Receives a broadcast that carries a download id and passes that id, with the context, to
 * DownloadUtils.installApp.
 */
package com.lorleria.muse.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorleria.muse.common.DownloadUtils;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// When the intent has no id extra, -1 is passed on.
		long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadUtils.installApp(downId, context);
	}

}
