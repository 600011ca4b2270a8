package com.yixia.sdk.view;

/**
 * 点击&跳过回调
 */
public interface SkipCallBack {
	/**
	 * 点击广告
	 */
	void onClick();
	
	
	/**
	 * 自动关闭
	 */
	void onAutoClose();
}
