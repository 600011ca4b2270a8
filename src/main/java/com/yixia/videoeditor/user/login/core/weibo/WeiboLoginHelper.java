package com.yixia.videoeditor.user.login.core.weibo;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.bean.user.POUser;
import com.yixia.videoeditor.login.auth.ThirdPartyLoginHelper;
import com.yixia.videoeditor.user.login.api.LoginApi;

/**
 * Sign-in with Weibo: the Weibo token is sent to the server, which answers with the user. A
 * cancelled authorisation fails with status -111.
 */
public class WeiboLoginHelper {

    private final LoginApi api;
    private final Activity activity;

    public WeiboLoginHelper(LoginApi api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }

    /** flag 0: asked by a login screen (their only form). */
    public void login(int flag, final ResultCallback<POUser> callback) {
        ThirdPartyLoginHelper.getInstance(activity).authorizeWeibo(activity, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                if (token == null || !token.isSessionValid()) {
                    callback.onFailed(new ApiException(-1, null));
                    return;
                }
                api.thirdPartyLogin(1, token.getToken(), token.getUid()).enqueue(callback);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                callback.onFailed(new ApiException(-1, e.getMessage()));
            }

            @Override
            public void onCancel() {
                callback.onFailed(new ApiException(-111, ""));
            }
        });
    }

    /** Where Weibo's activity result goes (null before a sign-in started). */
    public SsoHandler getSsoHandler() {
        return ThirdPartyLoginHelper.getInstance(activity).ssoHandler;
    }
}
