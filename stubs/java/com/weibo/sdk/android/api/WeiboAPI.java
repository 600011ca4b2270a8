// Stand-in for the old Weibo Android SDK 1.x/2.x: the base of its API calls; every call fails, as
package com.weibo.sdk.android.api;
// with no Weibo session.

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public abstract class WeiboAPI {
    protected final Oauth2AccessToken accessToken;

    protected WeiboAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    protected static void fail(RequestListener listener) {
        if (listener != null) {
            listener.onError(new WeiboException("Weibo is not available"));
        }
    }
}
