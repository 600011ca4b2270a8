/*
 * Defines what the plugin updater needs from its host: a config check and a file download, each
 * answering through its nested callback, plus a notice of each install result.
 */
package com.yixia.plugin.live;

import java.util.Map;

import org.json.JSONObject;

public interface IPluginServiceProvider {

	public void requestCheckNewPlugin(Map headers, Map params, ICheckCallBack iCheckCallBack);

	public void requestDownload(String url, String downloadPath, Map extras, IDownloadCallBack callBack);

	public void onInstall(boolean result);
	
	public interface ICheckCallBack {
		public void onCheck(JSONObject json, Map extras);
	}

	public interface IDownloadCallBack {
		public void onDownloaded(String filePath, Map extras);
	}
}
