/*
 * Keeps installed RePlugin plugins in line with a remote config. init asks the service for a
 * check, and the response comes back through onCheck. onCheck either uninstalls every plugin, or
 * uninstalls the listed plugins and requests downloads of newer versions. Each finished download
 * returns through onDownloaded: its file is MD5-checked, installed, and deleted if either step
 * fails, with the result reported through onInstall. Uninstalls run on a single background thread,
 * so they execute one at a time in the order they were submitted.
 */
package com.yixia.plugin.live;

import android.content.Context;
import android.util.Log;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.qihoo360.replugin.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager implements IPluginServiceProvider.ICheckCallBack, IPluginServiceProvider.IDownloadCallBack {

	private IPluginServiceProvider service;
	private File localPluginDir;
	private String localDirName = "plugin_downloaded";
	private ExecutorService mExecutorService;

	public PluginManager(IPluginServiceProvider pluginService, Context context) {
		service = pluginService;
		mExecutorService = Executors.newSingleThreadExecutor();
		// Downloads land in a plugin_downloaded folder under the app's private files directory, as
		// one <name>.plugin file per plugin.
		localPluginDir = new File(context.getFilesDir(), localDirName);
	}

	/**
	 * Sends null headers and params and passes this manager as the callback, so the service's
	 * answer arrives in onCheck.
	 */
	public void init() {
		//加载新插件
		service.requestCheckNewPlugin(null, null, this);
	}

	public void setService(IPluginServiceProvider service) {
		this.service = service;
	}

	@Override
	public void onCheck(JSONObject respData, Map extras) {
		try {
			// If the pluginConfig object or the clearAllPlugin flag is missing, this throws and
			// the catch below swallows it, so nothing is removed or downloaded.
			JSONObject json = respData.getJSONObject("pluginConfig");
			//更新策略
			boolean clearAllPlugin = json.getBoolean("clearAllPlugin");
			// A full clear skips both the targeted removals and the downloads for this response.
			if (clearAllPlugin) {
				Log.e("plugin", "clearAllPlugin");
				clearAllPlugins();
			} else {
				JSONArray removePlugins = json.optJSONArray("removePlugins");
				if (removePlugins != null && removePlugins.length() > 0) {
					Log.e("plugin", "clearPlugin " + removePlugins);
					clearPluginByName(removePlugins);
				}
				//开始执行动态加载插件
				JSONArray dynamicPlugins = respData.getJSONArray("plugins");
				if (dynamicPlugins != null && dynamicPlugins.length() > 0) {
					downLoadAndInstallPlugin(dynamicPlugins);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A download is requested only when the installed version is lower than the offered one; for
	 * example, installed 3 with 4 offered downloads, while 3 offered does not. An entry without
	 * md5, version, name or downloadURL throws and ends the loop, so the entries after it are
	 * skipped.
	 */
	private void downLoadAndInstallPlugin(JSONArray dynamicPlugins) throws JSONException {
		if (dynamicPlugins != null) {
			for (int i = 0; i < dynamicPlugins.length(); i++) {
				JSONObject pluginConf = dynamicPlugins.getJSONObject(i);
				Map extras = new HashMap();
				extras.put("md5", pluginConf.getString("md5"));

				int newPluginVersion = pluginConf.getInt("version");
				int hasPluginVersion = RePlugin.getPluginVersion(pluginConf
						.getString("name"));
				//插件有更新则重新下载
				if (hasPluginVersion < newPluginVersion) {
					service.requestDownload(pluginConf.getString("downloadURL"),
							new File(localPluginDir, pluginConf.getString("name") + ".plugin").getPath(), extras, this);
				}
			}
		}
	}

	/**
	 * A file that fails the MD5 check is reported as false and deleted before RePlugin ever sees
	 * it.
	 */
	private void installLocalPlugin(String filePath, String md5) {
		//校验插件md5
		if (!isMd5Matched(new File(filePath), md5)) {
			service.onInstall(false);
			try {
				FileUtils.forceDelete(new File(filePath));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		//开始安装插件
		PluginInfo info = RePlugin.install(filePath);
		//插件是否安装成功
		service.onInstall(info != null);
		// A null PluginInfo means the install failed, so the downloaded file is removed rather
		// than left in the folder.
		if (info == null) {
			//删除单个下载的插件
			try {
				FileUtils.forceDelete(new File(filePath));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hashes the file in 8 KB chunks and compares the hex string with the expected value, ignoring
	 * case and surrounding spaces. A null or empty expected hash, a missing file, or any read
	 * error gives false.
	 */
	private static boolean isMd5Matched(File file, String md5) {
		if (md5 == null || md5.length() == 0 || file == null || !file.isFile()) {
			return false;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Masking with 0xff keeps negative bytes positive, and a leading zero is added for
				// values below 16; for example, byte 0x0a becomes "0a", so the 16-byte digest
				// always yields 32 characters.
				String hex = Integer.toHexString(b & 0xff);
				if (hex.length() < 2) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString().equalsIgnoreCase(md5.trim());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * 根据名称逐一卸载插件
	 */
	private void clearPluginByName(final JSONArray removePlugins) {
		mExecutorService.submit(new Runnable() {
			@Override
			public void run() {
				if (removePlugins != null && removePlugins.length() > 0) {
					for (int i = 0; i < removePlugins.length(); i++) {
						try {
							RePlugin.uninstall(removePlugins.getString(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	private void clearAllPlugins() {
		mExecutorService.submit(new Runnable() {
			@Override
			public void run() {
				for (PluginInfo info : RePlugin.getPluginInfoList()) {
					RePlugin.uninstall(info.getName());
				}
			}
		});
	}

	@Override
	public void onDownloaded(String filePath, Map extras) {
		Log.e("plugin", "插件安装完成");
		// String.valueOf turns a missing md5 entry into the text "null", which then fails the hash
		// comparison.
		installLocalPlugin(filePath, String.valueOf(extras.get("md5")));
	}
}
