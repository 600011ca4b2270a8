// Stand-in for the Sina Weibo SDK (old share API): the handle on the Weibo client.
package com.sina.weibo.sdk.api;

import android.app.Activity;

public interface IWeiboAPI {
    boolean isWeiboAppInstalled();

    boolean registerApp();

    boolean sendRequest(Activity activity, BaseRequest request);

    boolean sendResponse(BaseResponse response);
}
