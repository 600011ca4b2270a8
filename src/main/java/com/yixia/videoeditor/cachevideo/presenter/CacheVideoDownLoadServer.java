/*
 * Runs a background service that owns the shared download manager for cached videos and offers
 * add, pause, remove and count operations on it to other code through a static instance. Starting
 * the service records that instance, initialises the cache controller and the manager, then
 * registers a static network listener that forwards connectivity changes to the controller.
 * Destroying the service unregisters that listener.
 */
package com.yixia.videoeditor.cachevideo.presenter;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.yixia.videoeditor.commom.download.DownloadInfo;
import com.yixia.videoeditor.commom.download.DownloadListener;
import com.yixia.videoeditor.commom.download.DownloadManager;
import com.yixia.videoeditor.commom.network.NetworkChangeListener;
import com.yixia.videoeditor.commom.network.NetworkMonitor;

import java.util.List;

/**
 * 缓存服务的下载类
 *
 */
public class CacheVideoDownLoadServer extends Service {

	/**
	 * Null until onStart runs; every wrapper except addDownloadListener checks for null and does
	 * nothing until then.
	 */
	public DownloadManager downloadManager;

	/**
	 * Set in onStart, so getInstance returns null before the service has started.
	 */
	private static CacheVideoDownLoadServer instance;

	/**
	 * Calls the controller when there is no active network, when the network is not connected or
	 * connecting, or when a mobile network connects; a connecting network of any other type
	 * triggers nothing.
	 */
	private static NetworkChangeListener networkListener = new NetworkChangeListener() {
		@Override
		public void onNetworkChanged(boolean isConnectedOrConnecting, NetworkInfo mActiveNetworkInfo, NetworkInfo mOtherNetworkInfo) {
			if (mActiveNetworkInfo == null) {
				CacheVideoDownloadController.handleNetworkChange();
			} else {
				if (isConnectedOrConnecting) {
					if (mActiveNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						CacheVideoDownloadController.handleNetworkChange();
					}
				} else {
					CacheVideoDownloadController.handleNetworkChange();
				}
			}
		}
	};

	@Override
	@Nullable
	public IBinder onBind(Intent i) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Must be set before registerNetworkListener, which reaches the monitor through
		// getInstance().
		instance = this;
		CacheVideoDownloadController.init();
		// Passes 1 as the manager's maximum task count.
		initDownloadManager(1);
		NetworkMonitor.getInstance(this);
		registerNetworkListener();
	}



	private void initDownloadManager(int max) {
		downloadManager = DownloadManager.getInstance(this);
		downloadManager.setMaxTask(max);
	}

	public void addDownload(DownloadInfo info){
		if(downloadManager != null) {
			downloadManager.addDownloadInfo(info);
		}
	}

	public void addDownloadListener(DownloadListener listener){
			downloadManager.setDownloadListener(listener);
	}

	public void pauseDownload(DownloadInfo info){
		if(downloadManager != null){
			downloadManager.stopTask(info);
		}
	}

	public void removeDownload(DownloadInfo info){
		if(downloadManager != null) {
			downloadManager.removeTask(info);
		}
	}

	public void addDownloads(List<DownloadInfo> infos){
		if(downloadManager != null){
			downloadManager.addDownloadInfos(infos);
		}
	}

	/**
	 * Returns 0 instead of throwing when the manager is still null or reading its list fails.
	 */
	public int getTaskCount() {
		try {
			return downloadManager.downloadList.size();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the listener is removed here; instance and downloadManager keep their values.
		unregisterNetworkListener();
	}

	public static CacheVideoDownLoadServer getInstance() {
		return instance;
	}

	/**
	 * Static, so it depends on instance having been set by onStart first.
	 */
	public static void registerNetworkListener() {
		NetworkMonitor.getInstance(getInstance()).addListener(networkListener);
	}

	public static void unregisterNetworkListener() {
		NetworkMonitor.getInstance(getInstance()).removeListener(networkListener);
	}

}
