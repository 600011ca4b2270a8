package com.yixia.vine.ui.feed;

import com.yixia.vine.os.AsyncTask;

import java.io.File;

/** 视频下载任务：以百分比发布进度，结果为下载好的文件 */
public abstract class DownloadAsyncTask extends AsyncTask<Void, Integer, File> {

	protected String mDownloadUrl;
	protected File cacheFile;
	protected int mDownloadProgress;
	private long mStartTime;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mStartTime = System.currentTimeMillis();
	}

	/** 取消下载 */
	public synchronized void cancel() {
		cancel(true);
	}

	public boolean isRunning() {
		return getStatus() != Status.FINISHED && !isCancelled();
	}

	public int getDownloadProgress() {
		return mDownloadProgress;
	}

	public String getDownloadUrl() {
		return mDownloadUrl;
	}

	/** 从开始执行到现在的毫秒数 */
	public long getExecuteTime() {
		return System.currentTimeMillis() - mStartTime;
	}
}
