package com.yixia.videoedit.capture;

/**
 * Reports whether a thumbnail was produced or failed.
 */
public interface ICallBack {
	void onThumbReady();
	void onThumbError();
}
