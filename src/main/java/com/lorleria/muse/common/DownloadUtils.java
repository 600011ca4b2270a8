package com.lorleria.muse.common;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Downloads the upgrade package through the system DownloadManager and opens it for install when
 * that download finishes.
 */
public class DownloadUtils {

	private static long sDownloadId = -1;

	public static void download(Context context, String url, boolean showNotification) {
		if (url == null || url.length() == 0) {
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setNotificationVisibility(showNotification
				? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
				: DownloadManager.Request.VISIBILITY_HIDDEN);
		request.setMimeType("application/vnd.android.package-archive");
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		sDownloadId = dm.enqueue(request);
	}

	/** Only the download started by download() is opened; other finished downloads are ignored. */
	public static void installApp(long downId, Context context) {
		if (downId == -1 || downId != sDownloadId) {
			return;
		}
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = dm.getUriForDownloadedFile(downId);
		if (uri == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
