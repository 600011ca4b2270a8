/*
 * Defines the public entry point for material downloads: a lazily created singleton backed by
 * DownloadMaterialImpl, the download operations an implementation must provide, a Type enum
 * pairing each file suffix with a working directory, and the callback that reports success or
 * failure.
 */
package com.yixia.sdk.downloader;

import android.content.Context;

import com.yixia.sdk.downloader.DownloadHandler.ELMResp;
import com.yixia.sdk.downloader.DownloadHandler.SLMResp;
import com.yixia.util.DirMgmt;

public abstract class DownloadMaterial {
	
	protected final String TAG = "DownloadMaterial";
	
	private static DownloadMaterial instance;
	
	public static DownloadMaterial getInstance(){
		if(instance == null){
			synchronized (DownloadMaterial.class) {
				// Checked again inside the lock so two threads racing past the first check create
				// only one implementation.
				if(instance == null){
					instance = new DownloadMaterialImpl();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 初始化下载任务
	 * @param useLocal	是否优先使用本地缓存，如不开启将每次都下载
	 */
	public abstract void init(Context context, boolean useLocal);
	
	/**
	 * 下载图片
	 */
	public abstract void downloadImage(String url, DownloadCallback callback);
	
	/**
	 * 下载视频
	 */
	public abstract void downloadVideo(String url, DownloadCallback callback);
	
	/**
	 * 下载
	 */
	public abstract void download(Type type, String url, DownloadCallback callback);
	
	/**
	 * The name becomes the cached file's extension, and the dir selects its folder through
	 * DirMgmt.
	 */
	enum Type{
		IMG("img", DirMgmt.WorkDir.IMAGE), 
		MEDIA("video", DirMgmt.WorkDir.MEDIA),
		OTHER("other", DirMgmt.WorkDir.OTHER);
		private Type(String name, DirMgmt.WorkDir dir){
			this.name = name;
			this.dir = dir;
		}
		private String name;
		private DirMgmt.WorkDir dir;
		public String getName(){
			return name;
		}
		public DirMgmt.WorkDir getDir(){
			return dir;
		}
	}
	
	/**
	 * 下载结果监听
	 */
	public interface DownloadCallback{
		/**
		 * 成功
		 */
		void onSuccess(SLMResp resp);
		/**
		 * 失败
		 */
		void onFailed(ELMResp resp);
	}
	
}
