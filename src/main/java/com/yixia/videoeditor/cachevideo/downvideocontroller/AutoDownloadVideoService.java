/*
 * Background service that caches videos automatically. onCreate registers a network receiver,
 * prepares the P2P directory and engine, and starts a run when auto-caching is enabled.
 * startAutoDownload checks the preference, free space and Wi-Fi, then fetches a list off the main
 * thread. It hands either the server list or pending database rows to DownVideoController. The
 * receiver restarts runs on Wi-Fi and stops all downloads otherwise.
 */
package com.yixia.videoeditor.cachevideo.downvideocontroller;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.yixia.plugin.p2p.P2pManager;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.autocache.AutoCacheChecker;
import com.yixia.videoeditor.api.ChannelListApi;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.po.POChannel;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class AutoDownloadVideoService extends Service {
	/**
	 * Last non-empty list fetched from the server; the database fallback does not replace it.
	 */
	public List<POChannel> downloadList;
	private ConnectivityManager connectivityManager;
	private NetworkInfo activeNetworkInfo;
	private NetworkChangeReceiver networkReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		Logger2.log("autodl", "开始免流量下载服务");
		// Registered first and unregistered in onDestroy, so each service instance holds one
		// registration.
		registerNetworkReceiver();
		File outdir = VideoApplication.createDirectories().getCacheDir();
		if (outdir != null && !(outdir.exists())) {
			outdir.mkdirs();
		}
		// P2P storage is a subdirectory of the application cache directory, created on demand.
		String p2pFileDir = FileUtils.getDirName("");
		File p2pFile = new File(outdir, p2pFileDir);
		if (!p2pFile.exists()) {
			p2pFile.mkdirs();
		}
		String imei = DeviceUtils.getIMEI(getApplicationContext());
		if (imei == null) {
			// A fixed fallback id keeps the device id passed to InitP2P non-null.
			imei = "miaopai";
		}
		if (P2pManager.isAvailable()) {
			P2pManager.getInstance().InitP2P(p2pFile.getPath(), "", 0, imei);
			// Reports 1 on Wi-Fi and 0 otherwise. This is set once here; the receiver does not
			// update it later.
			if (NetworkUtils.isWifiAvailable(this)) {
				P2pManager.getInstance().UpdateNetType(1);
			} else {
				P2pManager.getInstance().UpdateNetType(0);
			}
		}
		if (AutoCacheChecker.isAutoCacheEnabled(this)) {
			Log.e("autodl", "-------->自动缓存状态为打开");
			startAutoDownload();
		} else {
			Logger2.log("autodl", "-------->自动缓存状态为关闭");
		}
	}

	private void registerNetworkReceiver() {
		networkReceiver = new NetworkChangeReceiver(); // 创建一个Wifi状态接收类的实例
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, filter); // 注册
	}

	@Override
	public void onStart(Intent intent, int startID) {
		super.onStart(intent, startID);

		// A null intent or a false extra clears the controller's start flag; only a true extra
		// sets it.
		if (intent == null || !intent.getBooleanExtra("", false)) {
			DownVideoController.setStartFlag(false);
		} else {
			DownVideoController.setStartFlag(true);
		}

	}

	public void startAutoDownload() {
		Logger2.log("autodl", "VideoService start");

		boolean canAutoDown = PreferenceUtils.getBoolean(this, "setting",
				"wifi_auto_download");
		// Returns before any network work when the wifi_auto_download preference is off or storage
		// is short.
		if (!canAutoDown || !VideoApplication.isAvailableSpaceForAutodownload()) {
			// 未开启自动下载或存储空间不足
			Logger2.log("autodl", "内存太小 | 关闭掉自动下载");
			return;
		}

		// Without Wi-Fi the method returns silently, so nothing is fetched on mobile data.
		if (!NetworkUtils.isWifiAvailable(this))
			return;

		// The list request runs on a background thread, and the result is handled back on the main
		// thread.
		new AsyncTask<Void, Void, List<POChannel>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<POChannel> doInBackground(Void... params) {
				return loadDownloadList(params);
			}

			@Override
			protected void onPostExecute(List<POChannel> result) {
				onDownloadListLoaded(result);
			}

			protected List<POChannel> loadDownloadList(Void... params) {
				Logger2.log("autodl", "");
				List<POChannel> downloadList = ChannelListApi
						.getAutoDownloadList(VideoApplication.getToken());
				// The controller receives the size as a string, or "" when the fetch returned null
				// or an empty list.
				if (downloadList != null && downloadList.size() != 0) {
					DownVideoController
							.setDownloadListSize("" + downloadList.size());
				} else {
					DownVideoController.setDownloadListSize( "");
				}
				return downloadList;
			}

			protected void onDownloadListLoaded(List<POChannel> result) {
				super.onPostExecute(result);
				// A non-empty server list is timestamped, kept in downloadList and started with
				// flag false. Otherwise the database rows are started with flag true.
				if (result != null && result.size() > 0) {
					Logger2.log("autodl", " online downloadlist size: " + result
							.size());
					// 保存本次获取列表的时间
					PreferenceUtils.putLong("last_get_downloadlist", System.currentTimeMillis());
					Logger2.log("autodl", "save last get list time; " + System.currentTimeMillis());
					downloadList = result;
					DownVideoController.startDownload(AutoDownloadVideoService.this, result, false);
				} else { // 从数据库获取需要下载的列表
					Logger2.log("autodl", "没有获取到数据  开始下载数据库里面数据");
					DbHelper dbhelper = new DbHelper<POChannel>();
					HashMap<String, Object> whereMap = new HashMap<String, Object>();
					// Selects POChannel rows whose cachevideotype and download_status both equal
					// "0".
					whereMap.put("cachevideotype", "0");
					whereMap.put("download_status", "0");
					List<POChannel> list = dbhelper.queryForAll(POChannel.class,
							whereMap);
					DownVideoController.startDownload(AutoDownloadVideoService.this, list, true);
				}
			}

		}.execute();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver); // 取消注册
	}

	/**
	 * Acts only on CONNECTIVITY_CHANGE. The two Wi-Fi state actions it is also registered for
	 * reach onReceive but do nothing.
	 */
	public class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 网络连接变化：WIFI下开始自动下载，否则停止所有下载
			if (intent.getAction().equals(
					"android.net.conn.CONNECTIVITY_CHANGE")) {
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
					int networType = activeNetworkInfo.getType();
					if (networType == ConnectivityManager.TYPE_WIFI) {
						// Starts a new run only when none is in progress, so repeated broadcasts
						// do not trigger a second fetch.
						if (!DownVideoController.isDownloading()) {
							startAutoDownload();
						}
					} else {
						DownVideoController.stopAllDownloads();
					}
				} else {
					// No active or available network also stops every download, the same as a
					// non-Wi-Fi connection.
					DownVideoController.stopAllDownloads();
				}
			}
		}
	}

}
