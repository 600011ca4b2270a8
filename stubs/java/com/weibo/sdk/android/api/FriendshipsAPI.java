// Stand-in for the old Weibo Android SDK 1.x/2.x: follows no one.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class FriendshipsAPI extends WeiboAPI {
    public FriendshipsAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void create(long uid, String screenName, RequestListener listener) {
        fail(listener);
    }
}
