package com.yixia.videoeditor.login.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Third-party login for the login screens: starts the SDK sign-in, sends the token the SDK gives
 * to the server (login.json, or bind_weibo.json when binding) and tells the attached screen how
 * it went. One screen is attached at a time.
 */
public class LoginManager {
    private static LoginManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoginListener listener;
    private boolean receiverRegistered;

    private LoginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    public void attach(LoginListener listener) {
        this.listener = listener;
    }

    /** A fresh start: no login in progress; WeChat's answer is awaited by broadcast. */
    public void initData() {
        ThirdPartyLoginHelper.getInstance(context).reset();
        if (!receiverRegistered) {
            context.registerReceiver(weixinReceiver, new IntentFilter("com.yixia.videoeditor.broadcast.activity.login.weixin"));
            receiverRegistered = true;
        }
    }

    public void release() {
        if (receiverRegistered) {
            context.unregisterReceiver(weixinReceiver);
            receiverRegistered = false;
        }
        ThirdPartyLoginHelper.getInstance(context).reset();
        listener = null;
    }

    public void loginWeibo(Activity activity) {
        authorizeWeibo(activity, "login.json", 1);
    }

    /** flag 0: binding asked by a share, 1: by the settings */
    public void bindWeibo(Activity activity, int flag) {
        authorizeWeibo(activity, "bind_weibo.json", flag);
    }

    public void loginWeixin(LoginListener listener) {
        attach(listener);
        listener.onLoginStart(2);
        if (!ThirdPartyLoginHelper.getInstance(context).authorizeWeixin()) {
            listener.cancelLoginProgress();
            listener.onLoginError(R.string.sns_weixin_uninstall);
        }
    }

    public void loginQQ(final LoginListener listener) {
        attach(listener);
        if (!(listener instanceof Activity)) {
            return;
        }
        listener.onLoginStart(3);
        ThirdPartyLoginHelper.getInstance(context).authorizeQQ((Activity) listener, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("type", 3);
                params.put("weiboToken", json.optString("access_token"));
                params.put("weiboId", json.optString("openid"));
                params.put("expire", json.optString("expires_in"));
                submit("login.json", params, 3);
            }

            @Override
            public void onError(UiError error) {
                fail(R.string.operation_error_ico);
            }

            @Override
            public void onCancel() {
                cancel();
            }
        });
    }

    private void authorizeWeibo(Activity activity, final String path, final int flag) {
        if (listener != null) {
            listener.onLoginStart(1);
        }
        ThirdPartyLoginHelper.getInstance(context).authorizeWeibo(activity, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                if (token == null || !token.isSessionValid()) {
                    fail(R.string.operation_error_ico);
                    return;
                }
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("type", 1);
                params.put("weiboToken", token.getToken());
                params.put("weiboId", token.getUid());
                params.put("expire", token.getExpiresTime());
                if (VideoApplication.isLoggedIn()) {
                    params.put("token", VideoApplication.getToken());
                }
                submit(path, params, flag);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                fail(R.string.operation_error_ico);
            }

            @Override
            public void onCancel() {
                cancel();
            }
        });
    }

    private final BroadcastReceiver weixinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("status", 0) != 1) {
                cancel();
                return;
            }
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("type", 2);
            params.put("code", intent.getStringExtra("code"));
            submit("login.json", params, 2);
        }
    };

    private void submit(final String path, final HashMap<String, Object> params, final int flag) {
        ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                POUser user = null;
                String message = null;
                try {
                    String response = ApiClient.post(ApiClient.getBaseUrl() + path, params);
                    if (ResponseUtils.isValid(response)) {
                        JSONObject json = new JSONObject(response);
                        if (json.optInt("status") == 200 && json.optJSONObject("result") != null) {
                            user = new POUser(json.optJSONObject("result"));
                        } else {
                            message = json.optString("msg");
                        }
                    }
                } catch (Exception e) {
                }
                final POUser result = user;
                final String error = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoginListener l = listener;
                        if (l == null) {
                            return;
                        }
                        l.cancelLoginProgress();
                        if (result != null) {
                            VideoApplication.setUser(result);
                            l.onThirdLoginSuccess(flag, result);
                        } else if (error != null && error.length() > 0) {
                            l.onLoginMessage(error);
                            l.onLoginFailed(flag);
                        } else {
                            l.onLoginError(R.string.reqeust_error);
                            l.onLoginFailed(flag);
                        }
                    }
                });
            }
        });
    }

    private void fail(final int strId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.cancelLoginProgress();
                    listener.onLoginError(strId);
                }
            }
        });
    }

    private void cancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.cancelLoginProgress();
                }
            }
        });
    }
}
