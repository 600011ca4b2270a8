package com.yixia.videoeditor.login.auth;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Starts the Weibo, WeChat and QQ sign-in of the SDKs and keeps what their answers need: the
 * login type in progress (1 Weibo, 2 WeChat, 3 QQ), Weibo's SSO handler (the activity result goes
 * to it) and the QQ listener (Tencent's activity result goes to it).
 */
public class ThirdPartyLoginHelper {
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_REDIRECT_URL = "http://www.videoapp.example";
    public static final String WEIBO_SCOPE = "follow_app_official_microblog";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    private static ThirdPartyLoginHelper instance;

    private final Context context;
    public int loginType;
    public SsoHandler ssoHandler;
    public IUiListener qqListener;

    private ThirdPartyLoginHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ThirdPartyLoginHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ThirdPartyLoginHelper(context);
        }
        return instance;
    }

    public void reset() {
        loginType = 0;
        ssoHandler = null;
        qqListener = null;
    }

    public void authorizeWeibo(Activity activity, WeiboAuthListener listener) {
        loginType = 1;
        ssoHandler = new SsoHandler(activity, new AuthInfo(activity, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE));
        ssoHandler.authorize(listener);
    }

    /** false when WeChat is not installed or too old; the answer comes to WXEntryActivity. */
    public boolean authorizeWeixin() {
        loginType = 2;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, true);
        if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
            return false;
        }
        api.registerApp(WEIXIN_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        return api.sendReq(req);
    }

    public void authorizeQQ(Activity activity, IUiListener listener) {
        loginType = 3;
        qqListener = listener;
        Tencent.createInstance(QQ_APP_ID, context).login(activity, "all", listener);
    }
}
