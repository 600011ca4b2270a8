// Stand-in for the Sina Weibo share SDK API (com.sina.weibo.sdk.api.IWeiboAPI): no Weibo client is present.
package com.sina.weibo.sdk.api;

import android.app.Activity;

public interface IWeiboAPI {

	boolean isWeiboAppInstalled();

	boolean registerApp();

	boolean sendRequest(Activity activity, BaseRequest request);

	boolean sendResponse(BaseResponse response);
}
