package com.yixia.videoeditor.user.login.core.qq;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.bean.user.POUser;
import com.yixia.videoeditor.login.auth.ThirdPartyLoginHelper;
import com.yixia.videoeditor.user.login.api.LoginApi;

import org.json.JSONObject;

/**
 * Sign-in with QQ: the QQ app's token is sent to the server, which answers with the user. A
 * cancelled authorisation fails with status -111.
 */
public class QqLoginHelper {

    private final LoginApi api;
    private final Activity activity;
    private ResultCallback<POUser> callback;

    private final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
            api.thirdPartyLogin(3, json.optString("access_token"), json.optString("openid")).enqueue(callback);
        }

        @Override
        public void onError(UiError error) {
            callback.onFailed(new ApiException(-1, error == null ? null : error.errorMessage));
        }

        @Override
        public void onCancel() {
            callback.onFailed(new ApiException(-111, ""));
        }
    };

    public QqLoginHelper(LoginApi api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }

    public void login(ResultCallback<POUser> callback) {
        this.callback = callback;
        ThirdPartyLoginHelper.getInstance(activity).authorizeQQ(activity, uiListener);
    }

    /** Where Tencent's activity result goes. */
    public IUiListener getUiListener() {
        return uiListener;
    }
}
