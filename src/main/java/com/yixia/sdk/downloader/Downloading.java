/*
 * Maps a temporary file path to the callbacks waiting on its download, so several requests for one
 * URL can share a single transfer.
 */
package com.yixia.sdk.downloader;

import com.yixia.sdk.downloader.DownloadHandler.ELMResp;
import com.yixia.sdk.downloader.DownloadHandler.SLMResp;
import com.yixia.sdk.downloader.DownloadMaterial.DownloadCallback;
import com.yixia.util.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下载中的文件
 */
public class Downloading extends HashMap<String, ArrayList<DownloadCallback>> {

	public boolean containsKey(Object key) {
		// A key whose list is empty counts as absent, so download starts a new transfer for it.
		return super.containsKey(key) && !ArrayUtils.isEmpty(get(key));
	}

	public boolean put(String key, DownloadCallback callback) {
		ArrayList<DownloadCallback> ll = null;
		if (super.containsKey(key)) {
			ll = super.get(key);
		}
		if (ll == null) {
			ll = new ArrayList<DownloadCallback>();
			super.put(key, ll);
		}
		return ll.add(callback);
	}

	void notifySuccess(String key, SLMResp resp) {
		if (containsKey(key)) {
			// The list is removed before the callbacks run, so later requests for the key start
			// fresh.
			for (DownloadCallback callback : remove(key)) {
				callback.onSuccess(resp);
			}
		}
	}

	void notifyFailed(String key, ELMResp resp) {
		if (containsKey(key)) {
			for (DownloadCallback callback : remove(key)) {
				callback.onFailed(resp);
			}
		}
	}

}
