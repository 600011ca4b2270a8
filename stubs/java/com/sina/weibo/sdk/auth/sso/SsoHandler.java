// Stand-in for the Sina Weibo SDK: signs no one in; with no Weibo client, every sign-in ends as
package com.sina.weibo.sdk.auth.sso;
// cancelled.

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public boolean isWeiboAppInstalled() {
        return false;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
