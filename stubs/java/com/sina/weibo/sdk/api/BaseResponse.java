// Stand-in for the Sina Weibo share SDK response base (com.sina.weibo.sdk.api.BaseResponse).
package com.sina.weibo.sdk.api;

public abstract class BaseResponse {
	public int errCode;
	public String errMsg;
	public String transaction;
}
