package com.yixia.vine.ui.helper;

/**
 * 定位：应用退出时停止。
 */
public class LocationHelper {

	/** 应用退出时调用；没有进行中的定位 */
	public static void onDestory() {
	}
}
