/*
 * Screen that asks for the teenager-mode password before playback may continue. On a correct
 * password it calls the dialog manager's onVideoStart and finishes. A signed-out user is checked
 * against the local kid-mode store, and a signed-in user through a server check request. Views
 * come from the binding rather than from findViewById, and the forget link hands off to the base
 * class's login or recovery flow.
 */
package com.yixia.module.teenager.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;

import com.yixia.module.teenager.core.bean.ModeInfoBean;
import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.TeenagerDialogManager;
import com.yixia.module.teenager.ui.view.PasswordView;

import util.ToastUtils;

import java.util.HashMap;

import app.network.ApiClient;
import app.network.ListRequestCallback;

import app.store.SettingsHub;
import app.teenager.CheckPasswordRequest;

import app.report.EventReporter;

public class PasswordKeepOnActivity extends BaseForgetPswActivity implements View.OnClickListener {

    public boolean passwordInputDone = false;

    /**
     * Reports both a click with btnFrom "3" and a page show with from "2" before returning true.
     */
    @Override
    public boolean beforeCreate() {
        HashMap<String,Object> eventProperty4 = new HashMap<>();
        eventProperty4.put("btnFrom","3");
        EventReporter.report(1,"teen_select_page_click", eventProperty4);
        HashMap<String,Object> eventProperty1 = new HashMap<>();
        eventProperty1.put("from","2");
        EventReporter.report(1,"teen_select_page_show", eventProperty1);
        return true;
    }

    @Override
    public void initView() {
        // Resets and focuses the field, then colors characters 4 to 7 of the forget-password text
        // with a fixed color. The text must be at least 8 characters long.
        String subtitle = getString(R.string.mpbusiness_addiction_verify_input_title2);
        binding.subtitleView.setText(subtitle);
        binding.passwordView.clear();
        binding.passwordView.focusInput();
        String text = this.getString(R.string.teenager_sdk_forget_password);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#478dff")), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.descriptionView.setText(spannableStringBuilder);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setupListeners();
        // The back button sits inside the navigation bar's root view, so it is looked up there.
        binding.navigationBar.rootView.findViewById(R.id.btn_back).setOnClickListener(v->finish());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Makes the description text the click target for onClick and attaches the completion
     * listener.
     */
    public void setupListeners() {
        binding.descriptionView.setOnClickListener(this);
        // 密码输入完成
        binding.passwordView.setInputCompleteListener(new PasswordView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                //密码输入完成
                boolean isLogin = SettingsHub.getMemberStore().isLoggedIn();
                // Signed out: a mismatch only shows a toast and keeps the entry. A match starts
                // the video through the dialog manager and closes this screen.
                if (!isLogin) {
                    String savePassword = SettingsHub.getKidModeStore().getPassword();
                    if (!TextUtils.equals(savePassword, getInputPassword())) {
                        Context context = PasswordKeepOnActivity.this;
                        ToastUtils.show(context, context.getString(R.string.mpbusiness_addiction_verify_code_not_success));
                    } else {
                        TeenagerDialogManager.getInstance().onVideoStart();
                        finish();
                    }
                } else {
                    // Signed in: the server check decides, and the outcome is handled in
                    // verifyOldPassword's callback.
                    verifyOldPassword();
                }
            }

            @Override
            public void onInputIncomplete() {
                //密码切换至不完整的状态
            }
        });
    }

    /**
     * Trims the entry and returns "" for null content, so a null stored password never matches.
     */
    private String getInputPassword() {
        if (binding.passwordView.getEditContent() != null) {
            return binding.passwordView.getEditContent().trim();
        }
        return "";
    }

    /**
     * Sends the entry as oldPassword. A code of 1 from request.getResult().getCode() means
     * correct; any other code clears the field and shows a toast. A request failure shows the
     * server message and keeps the entry.
     */
    public final void verifyOldPassword() {
        CheckPasswordRequest request = new CheckPasswordRequest(0);
        request.addParam("oldPassword", getInputPassword());
        disposables.add(ApiClient.execute(request, new ListRequestCallback<ModeInfoBean>(0) {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtils.show(PasswordKeepOnActivity.this, errorMessage);
            }

            @Override
            public void onSuccess(ModeInfoBean responseDataBean) {
                if (request.getResult().getCode() == 1) {
                    TeenagerDialogManager.getInstance().onVideoStart();
                    finish();
                } else {
                    binding.passwordView.clear();
                    ToastUtils.show(PasswordKeepOnActivity.this, getString(R.string.mpbusiness_addiction_verify_code_not_success));
                }
            }
        }));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The forget link clears the field, then goes to login when signed out or to recovery when
        // signed in. iv_back behaves like the system back key.
        if (id == R.id.tv_password_forget) {

            binding.passwordView.clear();
            boolean isLogin = SettingsHub.getMemberStore().isLoggedIn();
            if (!isLogin) {
                openLogin();
            } else {
                openPasswordRecovery();
            }
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }
    }
}
