package com.yixia.vine.ui.helper;

import com.yixia.vine.po.POLocation;

/**
 * 定位：应用退出时停止。
 */
public class LocationHelper {

	private static POLocation sLocation;

	/** 最近一次定位的结果；还没有定位过时为 null */
	public static POLocation getPOLocation() {
		return sLocation;
	}

	/** 应用退出时调用；没有进行中的定位 */
	public static void onDestory() {
	}
}
