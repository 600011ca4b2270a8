/*
 * Screen that turns teenager mode off once the user enters the right password. A signed-out user
 * is checked against the password held in the local kid-mode store, and a signed-in user is
 * checked by a server close request. Both successful paths clear the local password and go through
 * finishWithCloseResult, which reports the new state, notifies the dialog manager and returns
 * RESULT_OK with close_mode_activity set to true. The forget link hands off to the base class's
 * login or recovery flow.
 */
package com.yixia.module.teenager.ui.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.TeenagerDialogManager;
import com.yixia.module.teenager.ui.event.KidsEventBean;
import com.yixia.module.teenager.ui.view.PasswordView;

import util.ToastUtils;

import java.util.HashMap;

import app.network.ApiClient;
import app.network.RequestCallback;

import app.account.ApiResponse;
import app.store.SettingsHub;
import app.teenager.CloseTeenagerModeRequest;

import app.report.EventReporter;

public class PasswordCloseActivity extends  BaseForgetPswActivity implements View.OnClickListener {
    public TextView forgetView;
    public PasswordView passwordView;
    public TextView titleView;
    public TextView descView;

    @Override
    public boolean beforeCreate() {
        HashMap<String,Object> eventProperty1 = new HashMap<>();
        eventProperty1.put("from","2");
        EventReporter.report(1,"teen_select_page_show", eventProperty1);
        return true;
    }

    @Override
    public void initView() {
        passwordView = this.findViewById(R.id.verify_code_password);
        titleView = this.findViewById(R.id.tv_password_title);
        descView = this.findViewById(R.id.tv_password_desc);
        forgetView = this.findViewById(R.id.tv_password_forget);
        titleView.setText("输入密码");
        descView.setText(getString(R.string.mpbusiness_addiction_verify_input_close_desc));
        forgetView.setVisibility(View.VISIBLE);
        String text = this.getString(R.string.teenager_sdk_forget_password);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Colors only characters 4 to 7 of the forget-password string (the end index 8 is
        // exclusive), so the resource text must be at least 8 characters long or setSpan throws.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.get_back_password_color)), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgetView.setText(spannableStringBuilder);

        passwordView.setInputCompleteListener(new PasswordView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                //密码输入完成
                boolean isLogin = SettingsHub.getMemberStore().isLoggedIn();
                // Signed out: compare with the local password. A null stored password never
                // matches, because the entered value is at least "". On a mismatch the field is
                // cleared so the user can try again at once.
                if (!isLogin) {
                    String savePassword = SettingsHub.getKidModeStore().getPassword();
                    if (TextUtils.equals(savePassword, getInputPassword())) {
                        SettingsHub.getKidModeStore().clearPassword();
                        finishWithCloseResult();
                    } else {
                        passwordView.clear();
                        ToastUtils.show(PasswordCloseActivity.this, getString(R.string.mpbusiness_addiction_verify_code_not_success));
                    }
                } else {
                    // Signed in: the server decides, and the result arrives in
                    // verifyClosePassword's callback.
                    verifyClosePassword();
                }
            }

            @Override
            public void onInputIncomplete() {
                //密码切换至不完整的状态
            }
        });
        // Focuses the code field and keeps the soft keyboard shown whenever the window has input
        // focus.
        passwordView.focusInput();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Uses forgetView, so initView must already have run.
        this.forgetView.setOnClickListener(this);
        this.findViewById(R.id.btn_back).setOnClickListener(v->finish());
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Trims the entered code and turns null content into "", so callers can compare it without a
     * null check.
     */
    public final String getInputPassword() {
        if (passwordView.getEditContent() != null) {
            return passwordView.getEditContent().trim();
        }
        return "";
    }

    /**
     * Common exit after a successful close: reports teen_state with state "0", posts ACTION_CLOSE
     * to the dialog manager, and returns RESULT_OK with close_mode_activity true before finishing.
     */
    public final void finishWithCloseResult() {
        HashMap<String,Object> map = new HashMap<>();
        map.put("state","0");
        EventReporter.report(1,"teen_state", map);
        TeenagerDialogManager.getInstance().postActionEvent(KidsEventBean.Action.ACTION_CLOSE);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("close_mode_activity", true);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public final void verifyClosePassword() {
        Log.e("TeenagerMode", "close target password");

        disposables.add(ApiClient.execute(new CloseTeenagerModeRequest(getInputPassword()), new RequestCallback<ApiResponse>() {

            @Override
            public void onBeforeResult(int tag) {
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // Only status "1" counts as closed. Any other status shows the wrong-code toast
                // but leaves the entered code in the field.
                if (apiResponse.getStatus().equals("1")){
                    SettingsHub.getKidModeStore().clearPassword();
                    finishWithCloseResult();
                }else {
                    ToastUtils.show(PasswordCloseActivity.this, getString(R.string.mpbusiness_addiction_verify_code_not_success));
                }
            }

            @Override
            public void onAfterResult(int tag) {
            }

            // A request failure clears the field and shows the server's message exactly as given.
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                passwordView.clear();
                ToastUtils.show(PasswordCloseActivity.this, errorMessage);
            }
        }));

    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clears the field first, then sends signed-out users to login and signed-in users
        // straight to recovery.
        if (id == R.id.tv_password_forget) {
            passwordView.clear();
            boolean isLogin = SettingsHub.getMemberStore().isLoggedIn();
            if (!isLogin) {
                openLogin();
            } else {
                openPasswordRecovery();
            }
        }
    }
}
