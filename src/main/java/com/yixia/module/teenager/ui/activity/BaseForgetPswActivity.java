/*
 * Shared base for the teenager-mode password screens: it supplies the common layout and the two
 * ways out of a forgotten password, a login page for signed-out users and a recovery web page for
 * signed-in ones. Subclasses send their forget-link click to openLogin or openPasswordRecovery.
 * Returning from any started activity, or receiving a login event, leads back into recovery.
 * Before the recovery page opens for a signed-in user, checkModeAndRecover makes sure the server
 * has the mode on, turning it on with the locally stored password if it is not.
 */
package com.yixia.module.teenager.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;

import com.yixia.module.common.core.BaseActivity;
import com.yixia.module.teenager.core.bean.ModeInfoBean;
import com.yixia.module.teenager.ui.R;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.report.EventReporter;
import app.teenager.GetTeenagerModeRequest;
import app.teenager.OpenTeenagerModeRequest;
import teenager.databinding.PasswordCloseBinding;
import event.LoginStateEvent;
import app.network.ApiClient;
import app.network.ListRequestCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import app.store.SettingsHub;

public abstract class BaseForgetPswActivity extends BaseActivity<PasswordCloseBinding> implements View.OnClickListener {

    public void highlightText(String text, String keyword, String color) {
        String highlightedText = text.replace(keyword, "<font color=" + color + ">" + keyword + "</font>");
        Html.fromHtml(highlightedText);
    }

    /**
     * Reports a page-show event and a click event, then opens the shared webview route with the
     * recovery URL read from the remote config.
     */
    public void openPasswordRecovery() {
        HashMap<String,Object> eventProperty1 = new HashMap<>();
        eventProperty1.put("from","3");
        EventReporter.report(1,"teen_select_page_show", eventProperty1);
        HashMap<String,Object> pageData = new HashMap<>();
        pageData.put("btnFrom","6");
        EventReporter.report(1,"teen_select_page_click", pageData);
        ARouter.getInstance()
                .build("/common/webview")
                .withString("url", SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo().getForgetPwdY())
                .withString("title","找回密码")
                .navigation();
    }

    /**
     * Does nothing when signed out. Otherwise a server status of exactly "2" opens recovery at
     * once. A null bean, an empty status or any other value first sends an open-mode request
     * carrying the locally stored password, and recovery opens only after that request succeeds.
     */
    public void checkModeAndRecover() {
        if (SettingsHub.getMemberStore().isLoggedIn()) {
            //已登录
            disposables.add(ApiClient.execute(new GetTeenagerModeRequest(0), new ListRequestCallback<ModeInfoBean>(0) {
                @Override
                public void onSuccess(ModeInfoBean modeInfoBean) {
                    if (modeInfoBean == null || "".equals(modeInfoBean.getStatus()) || !modeInfoBean.getStatus().equals("2")) {
                        disposables.add(ApiClient.execute(new OpenTeenagerModeRequest(SettingsHub.getKidModeStore().getPassword()), new ListRequestCallback<ModeInfoBean>(0) {
                            @Override
                            public void onSuccess(ModeInfoBean modeInfoBean) {
                                openPasswordRecovery();
                            }
                        }));
                    } else {
                        openPasswordRecovery();
                    }
                }
            }));
        }
    }


    public void openLogin() {
        ARouter.getInstance()
                .build("/home/login")
                .withInt("from", 1)
                .navigation(this);
    }

    /**
     * Runs the recovery check for every result, whatever the request code or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkModeAndRecover();
    }

    /**
     * Only a login event with isLogin true opens recovery; logout events and null events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginStateEvent event) {
        if (event != null) {
            if (event.isLogin()) {
                openPasswordRecovery();
            }
        }
    }

    /**
     * All subclasses share this one layout, which matches the PasswordCloseBinding type parameter.
     */
    @Override
    public int getLayoutId() {
        return R.layout.teenager_sdk_activity_password_close;
    }

    @Override
    public boolean beforeCreate() {
        return true;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
