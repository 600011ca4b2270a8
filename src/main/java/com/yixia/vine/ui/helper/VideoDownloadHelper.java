/*
 * Starts a video download on a background task. downloadVideo builds a VideoDownloadTask from the
 * URL, scid, progress callback and listener, executes it, and returns it so the caller can cancel
 * it later.
 */
package com.yixia.vine.ui.helper;

import com.yixia.vine.ui.feed.DownloadAsyncTask;
import com.yixia.vine.utils.HttpRequest;

import java.io.File;

public class VideoDownloadHelper{

	public static interface OnDownloadedListener{
		/**取消下载的回调*/
		public void onDownloadCancelled();
		/**下载完毕的回调*/
		public void onDownloadComplate(File file);
	}
	private static boolean isDownding = false;
	public static DownloadAsyncTask downloadVideo(String url, String scid, HttpRequest.OnReceiveProgress onProgress,
			OnDownloadedListener listener) {
		DownloadAsyncTask mDownloadTask = new VideoDownloadTask(url, onProgress,listener, scid);
		mDownloadTask.execute();
		return mDownloadTask;
	}

}
