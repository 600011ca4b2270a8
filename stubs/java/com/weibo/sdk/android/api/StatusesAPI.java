// Stand-in for the old Weibo Android SDK 1.x/2.x: posts and reads no status.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI extends WeiboAPI {
    public StatusesAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        fail(listener);
    }

    public void userTimeline(String accessToken, RequestListener listener) {
        fail(listener);
    }
}
