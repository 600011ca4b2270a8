/*
 * Lets another app sign a user in through this app's account. The caller's app ID, secret, package
 * and activity name are read from the launching intent, and a check request verifies the caller by
 * app ID and package; its outcome sets the shared loginSucceeded flag. When a user is logged in,
 * requestLogin exchanges the member token for a SignResult, and sendUserInfo then broadcasts the
 * user fields to the caller's package. A logged-out user is sent to the login screen for result,
 * and a LoginStateEvent reporting login starts the same token exchange.
 */
package com.yixia.videoeditor.ui.social;

import android.content.Intent;
import android.view.View;

import app.bootstrap.LoginCheckRequest;
import app.bootstrap.SignLoginRequest;
import app.http.BaseRequest;
import app.model.SignResult;
import app.store.SettingsHub;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.videoeditor.R;

import util.ToastUtils;

import org.greenrobot.eventbus.ThreadMode;

import app.network.ApiClient;
import app.network.ListRequestCallback;

import event.LoginStateEvent;

import com.alibaba.android.arouter.core.LogisticsCenter;

import com.alibaba.android.arouter.launcher.ARouter;

import app.io.UnicodeUnescaper;

import org.greenrobot.eventbus.Subscribe;

public class OpenLoginActivity extends BaseMvcActivity {
    public String appId;
    public String packageName;
    public String appSecret;
    public String activityName;
    public LoadingWidget loadingWidget;
    public EmptyWidget emptyWidget;
    public SignResult userInfo;
    /**
     * Set only by the check callbacks; onLoginClick refuses to proceed while it is false.
     */
    public boolean loginSucceeded = false;

    @Override
    public int getLayoutId() {
        // The layout depends on login state at creation time; initListener repeats the same check
        // to decide which views to bind.
        if (SettingsHub.getMemberStore().isLoggedIn()) {
            return R.layout.activity_yzb_openlogin;
        } else {
            return R.layout.activity_yzb_login;
        }

    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            appId = getIntent().getExtras().getString("appID");
            appSecret = getIntent().getExtras().getString("appSecret");
            packageName = getIntent().getExtras().getString("package");
            activityName = getIntent().getExtras().getString("activityname");
        }
    }

    @Override
    public void onDelayedInit() {
        // The caller is verified first; everything after depends on this request's callback.
        BaseRequest loginCheckRequest = new LoginCheckRequest();
        loginCheckRequest.addParam("appID", appId);
        loginCheckRequest.addParam("os", "android");
        loginCheckRequest.addParam("package", packageName);
        disposables.add(ApiClient.execute(loginCheckRequest, new ListRequestCallback(0) {
            @Override
            public void onSuccess(Object entity) {
                loginSucceeded = true;
                // For a logged-out user, the "/user/login" route is resolved by LogisticsCenter to
                // a concrete class and started for result with code 1111, which onActivityResult
                // matches on its return.
                if (!SettingsHub.getMemberStore().isLoggedIn()) {
                    Postcard postcard = ARouter.getInstance().build("/user/login");
                    LogisticsCenter.completion(postcard);
                    Intent intent = new Intent(OpenLoginActivity.this, postcard.getDestination());
                    intent.putExtras(postcard.getExtras());
                    startActivityForResult(intent, 1111);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                loginSucceeded = false;
                // The widgets are bound only in the logged-out branch of initListener, so they may
                // be null here.
                if (loadingWidget != null) {
                    loadingWidget.hide();
                }
                if (emptyWidget != null) {
                    emptyWidget.showError(100, "校验失败");
                }
            }
        }));
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        if (SettingsHub.getMemberStore().isLoggedIn()) {
            findViewById(R.id.btn_login).setOnClickListener(this::onLoginClick);
        } else {
            // The logged-out layout starts with the spinner shown and the error view hidden while
            // the check runs.
            loadingWidget = findViewById(R.id.widget_loading);
            emptyWidget = findViewById(R.id.widget_empty);

            loadingWidget.show();
            emptyWidget.hide();
        }

    }

    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initViews() {

    }

    private void onBackClick(View view) {
        finish();
    }

    private void onLoginClick(View view) {
        // Pressing login before the check has succeeded only shows a toast.
        if (loginSucceeded) {
            requestLogin();
        } else {
            ToastUtils.show(OpenLoginActivity.this, "校验失败...");
        }
    }

    /**
     * 检查用户信息后发送登录广播
     */
    public final void sendUserInfo() {
        // Stops before sendLoginBroadcast dereferences signInfo, so a missing or partial result
        // ends in a toast instead of a broadcast.
        if (userInfo == null || userInfo.signInfo == null) {
            ToastUtils.show(OpenLoginActivity.this, "获取用户信息失败...");
            return;
        }
        // Posts the broadcast and finish to the main thread, since this runs from a network or
        // event callback.
        runOnUiThread(this::sendLoginBroadcast);
    }

    /**
     * 发送广播
     */
    public final void sendLoginBroadcast() {
        Intent intent = new Intent("com.yixia.live.activity.Login");
        // setPackage limits delivery to the caller's package. Text fields pass through
        // UnicodeUnescaper, with birthday first made a string by appending "". The token, openid,
        // sex and sign are sent as they are.
        intent.setPackage(packageName);
        intent.putExtra("avatar", UnicodeUnescaper.unescape(userInfo.getSignInfo().getAvatar()));
        intent.putExtra("mid", UnicodeUnescaper.unescape(userInfo.getSignInfo().getMid()));
        intent.putExtra("birthday", UnicodeUnescaper.unescape(userInfo.getSignInfo().getBirthday() + ""));
        intent.putExtra("mtoken", userInfo.getSignInfo().getMtoken());
        intent.putExtra("nickname", UnicodeUnescaper.unescape(userInfo.getSignInfo().getNickname()));
        intent.putExtra("openid", userInfo.getSignInfo().getOpenid());
        intent.putExtra("sex", userInfo.getSignInfo().getSex());
        intent.putExtra("sign", userInfo.getSignInfo().getSign());
        sendBroadcast(intent);
        finish();
    }

    /**
     * 绑定登录
     */
    public final void requestLogin() {
        // Uses the member's stored token. On success the result is kept in userInfo and handed to
        // sendUserInfo, which finishes the activity after broadcasting.
        BaseRequest loginRequest = new SignLoginRequest();
        loginRequest.addParam("token", SettingsHub.getMemberStore().getToken());
        disposables.add(ApiClient.execute(loginRequest, new ListRequestCallback<SignResult>(0) {
            @Override
            public void onSuccess(SignResult entity) {
                userInfo = entity;
                sendUserInfo();
            }

            @Override
            public void onFailure(int code, String message) {

            }

        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the login screen finishes this activity, whatever its resultCode.
        if (requestCode == 1111) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Delivered because useEventBus returns true; BACKGROUND mode runs it off the main thread. It
     * calls requestLogin without consulting loginSucceeded.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(LoginStateEvent event) {
        if (event.isLogin()) {
            requestLogin();
        }
    }

}
