/*
 * Receives the outcome of an ad video download: ready to play, or close the ad.
 */
package com.yixia.sdk.view.player;

public interface DownLoadCallBack {
	/**
	 * 下载完成广告
	 */
    public void onDownloadComplete();
    
    /**
     * 关闭广告
     */
    public void onClosed();

}
