// Stand-in for the Sina Weibo share SDK factory (com.sina.weibo.sdk.WeiboSDK): the API it gives finds no Weibo client and sends nothing.
package com.sina.weibo.sdk;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.BaseRequest;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;

public class WeiboSDK {

	public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboAPI() {
			public boolean isWeiboAppInstalled() {
				return false;
			}

			public boolean registerApp() {
				return false;
			}

			public boolean sendRequest(Activity activity, BaseRequest request) {
				return false;
			}

			public boolean sendResponse(BaseResponse response) {
				return false;
			}
		};
	}
}
