// Stand-in for the Sina Weibo SDK open API: posts nothing; every post fails as with no Weibo session.
package com.sina.weibo.sdk.net.openapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class ShareWeiboApi {
    private ShareWeiboApi() {
    }

    public static ShareWeiboApi create(Context context, String appKey, String accessToken) {
        return new ShareWeiboApi();
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        fail(listener);
    }

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        fail(listener);
    }

    private static void fail(RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo is not available"));
        }
    }
}
