package com.lorleria.muse.cache;

import com.lorleria.muse.net.data.AppVerInfo;

/**
 * In-memory values the MV maker's screens share while the process lives.
 */
public class AppCahe {

	private static final AppCahe sInstance = new AppCahe();

	private AppVerInfo appVerInfo;

	public static AppCahe getInstance() {
		return sInstance;
	}

	/** The version the server last announced; null until one is known. */
	public AppVerInfo getAppVerInfo() {
		return appVerInfo;
	}
}
