/*
 * Keeps two long values per URL in the settings store named "download": one under the URL itself,
 * one under the URL with "finished" appended, and each reads back 0 when never saved. One instance
 * is made lazily under a class lock, and the first caller's application context initializes the
 * store.
 */
package com.yixia.sdk.file.pref;

import android.content.Context;

import com.yixia.prefs.SettingsStore;

public class PrefUtils {

	private final static String FILE_NAME = "download";

	private SettingsStore helper;

	private static final String FINISHED = "finished";

	private static PrefUtils instance = null;

	private PrefUtils(Context context) {
		helper = SettingsStore.getInstance(FILE_NAME);
		helper.init(context.getApplicationContext());
	}

	public static PrefUtils getInstance(Context context) {
		if (instance == null)
			synchronized (PrefUtils.class) {
				if (instance == null)
					instance = new PrefUtils(context);
			}
		return instance;
	}

	public void saveVideoTotal(String url, long total) {
		helper.putLong(url, total);
	}

	public long getVideoTotal(String url) {
		return helper.getLong(url, 0l);
	}

	public void saveVideoFinished(String url, long total) {
		helper.putLong(url + FINISHED, total);
	}

	public long getVideoFinished(String url) {
		return helper.getLong(url + FINISHED, 0l);
	}

}
