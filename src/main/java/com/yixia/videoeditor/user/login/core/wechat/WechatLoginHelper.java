package com.yixia.videoeditor.user.login.core.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.bean.user.POUser;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.login.auth.ThirdPartyLoginHelper;
import com.yixia.videoeditor.user.login.api.LoginApi;

/**
 * Sign-in with WeChat: the WeChat app answers by a broadcast carrying a code (status 1 when
 * granted), which is sent to the server. A refused or cancelled authorisation fails with status
 * -111, and so does a phone without the WeChat app (with a message saying so).
 */
public class WechatLoginHelper {

    private static final String ACTION = "com.yixia.videoeditor.broadcast.activity.login.weixin";

    private final LoginApi api;
    private final Activity activity;
    private ResultCallback<POUser> callback;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (callback == null) {
                return;
            }
            if (intent.getIntExtra("status", 0) != 1) {
                callback.onFailed(new ApiException(-111, ""));
                return;
            }
            api.thirdPartyLogin(2, intent.getStringExtra("code"), null).enqueue(callback);
        }
    };

    public WechatLoginHelper(LoginApi api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }

    public void login(ResultCallback<POUser> callback) {
        this.callback = callback;
        if (!ThirdPartyLoginHelper.getInstance(activity).authorizeWeixin()) {
            callback.onFailed(new ApiException(-111, activity.getString(R.string.sns_weixin_uninstall)));
        }
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    public IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION);
    }
}
