// Stand-in for the Sina Weibo SDK (old share API): the API object talks to no Weibo client.
package com.sina.weibo.sdk;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.BaseRequest;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;

public final class WeiboSDK {
    private WeiboSDK() {
    }

    public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }

            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                return false;
            }

            @Override
            public boolean sendResponse(BaseResponse response) {
                return false;
            }
        };
    }
}
