/*
 * Downloads material by hashing each URL into a fixed file name inside the type's working
 * directory, and can return an existing file at once. Otherwise it registers the callback in a
 * shared Downloading map keyed by the temporary path. Only the first request for a path starts an
 * HTTP download, and that download's handler then notifies and clears every callback queued under
 * the key. init must run first, because httpClient stays null until then.
 */
package com.yixia.sdk.downloader;

import android.content.Context;

import com.yixia.hash.UrlHashUtil;
import com.yixia.http.XHttp;
import com.yixia.http.XHttpClient;
import com.yixia.sdk.downloader.DownloadHandler.ELMResp;
import com.yixia.sdk.downloader.DownloadHandler.SLMResp;
import com.yixia.util.DirMgmt;
import com.yixia.util.DirUtils;
import com.yixia.util.Logger;

import java.io.File;

/**
 * 下载实现
 */
class DownloadMaterialImpl extends DownloadMaterial{
	
	private boolean useLocal = false;
	
	private Downloading downloading = new Downloading();  
	
	/**
	 * Http下载客户端
	 */
	private XHttpClient httpClient;
	
	public void init(Context context, boolean useLocal){
		this.useLocal = useLocal;
		httpClient = XHttp.getClient();
	}

	/**
	 * 下载图片
	 */
	public void downloadImage(String url,DownloadCallback callback) {
		download(Type.IMG, url, callback);
	}
	
	/**
	 * 下载视频
	 */
	public void downloadVideo(String url,DownloadCallback callback) {
		download(Type.MEDIA, url, callback);
	}
	
	/**
	 * 下载逻辑
	 */
	public void download(Type type, String url,DownloadCallback callback) {
		try {
			// Example: a URL hashing to h with Type.IMG gives the file name h.img and the temp
			// name h, both in the IMAGE directory.
			final MaterialCache cache = createMaterialCache(type, url);
			
			if(useLocal){
				//不需要下载，文件已经存在
				File file = new File(cache.filePath());
				if(cache.exists(file)){
					callback.onSuccess(SLMResp.newInstance(url, file.getAbsolutePath(), 0));
					Logger.d(TAG, "success: load material: " + url + ". msg: cache found.");
                    return;
				}
			}
			
			//文件下载中
			if(cache.exists(cache.tempPath()) && downloading.containsKey(cache.tempPath())){
				callback.onFailed(ELMResp.newInstance(url, 104, "download not completed.", 0));
                Logger.d(TAG, "failed: load material: " + url + ". msg: download not completed.");
				downloading.put(cache.tempPath(), callback);
			} else {
				downloading.put(cache.tempPath(), callback);

				//下载任务
				httpClient.download(url, cache.dir, cache.tempName, false, new DownloadHandler(cache) {

					public void onSuccess(SLMResp resp) {
						downloading.notifySuccess(cache.tempPath(), resp);
					}

					public void onFailed(ELMResp resp) {
						downloading.notifyFailed(cache.tempPath(), resp);
					}

				});
			}

		} catch (Exception e) {
            // Any exception, including a NullPointerException from calling download before init,
            // is reported as code 103 instead of being thrown.
            callback.onFailed(ELMResp.newInstance(url, 103, e.getMessage(), -1));
			Logger.error(TAG, "load material: " + url + " failed", e);
		}
	}
	
	/**
	 * 文件缓存信息
	 */
	class MaterialCache {
		/** 目录 */
		private String dir;
		/** 文件名称 */
		private String name;
		/** 临时文件名称 */
		private String tempName;

		MaterialCache(String dir, String name, String tempName) {
			setDir(dir);
			this.name = name;
			this.tempName = tempName;
		}

		private void setDir(String dir) {
			this.dir = dir;
			// Building the cache info also creates the directory, so the download has a place to
			// write.
			DirUtils.ensureDir(this.dir);
		}
		/**
		 * 文件完整路径
		 */
		String filePath() {
			return dir + "/" + name;
		}
		/**
		 * 临时文件完整路径
		 */
		String tempPath() {
			return dir + "/" + tempName;
		}
		/**
		 * 文件是否存在
		 */
		public boolean exists(String path) {
			boolean exists = false;
			try {
				exists = new File(path).exists();
			} catch (Exception ignore) {
			}
			return exists;
		}
		/**
		 * 文件是否存在
		 */
		public boolean exists(File file) {
			boolean exists = false;
			try {
				exists = file.exists();
			} catch (Exception ignore) {
			}
			return exists;
		}
	}

	/**
	 * 创建缓存文件信息
	 */
	public MaterialCache createMaterialCache(Type type, String url) {
		String hash = UrlHashUtil.hash(url);
		String dir = DirMgmt.getInstance().getPath(type.getDir());
		String name = hash + "." + type.getName();
		return new MaterialCache(dir, name, hash);
	}
}
