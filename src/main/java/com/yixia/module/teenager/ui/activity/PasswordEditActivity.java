/*
 * Three-step screen for changing the teenager-mode password: verify the current one, enter a new
 * one, then enter it again to confirm. The step field holds the current stage and is changed only
 * through updateStepUi, which also rewrites the labels and empties the field. A single
 * input-complete listener then branches on step. Each stage checks locally when the user is signed
 * out and through server requests when signed in. The confirm stage saves the new password either
 * in the local kid-mode store or with a server reset request.
 */
package com.yixia.module.teenager.ui.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.yixia.module.teenager.core.bean.ModeInfoBean;
import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.view.PasswordView;

import util.ToastUtils;

import java.util.HashMap;

import app.network.ApiClient;
import app.network.RequestCallback;

import app.store.SettingsHub;
import app.teenager.CheckPasswordRequest;
import app.teenager.ResetTeenagerPasswordRequest;

import app.report.EventReporter;

public class PasswordEditActivity extends BaseForgetPswActivity implements View.OnClickListener {

    /**
     * Values for step, in the order the screen moves through them.
     */
    public static final int STEP_VERIFY_OLD = 0;
    public static final int STEP_INPUT_NEW = 1;
    public static final int STEP_CONFIRM_NEW = 2;

    public int step = STEP_VERIFY_OLD;

    public TextView forgetView;
    public PasswordView passwordView;
    public TextView titleView;
    public TextView descView;

    /**
     * Set during verification and sent with the server reset; set back to "" whenever verification
     * fails.
     */
    public String oldPassword;
    /**
     * The first entry from STEP_INPUT_NEW, compared against the second entry in STEP_CONFIRM_NEW.
     */
    public String newPassword;
    public boolean pendingUpdate = false;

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
        String text = this.getString(R.string.teenager_sdk_forget_password);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.get_back_password_color)), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgetView.setText(spannableStringBuilder);
        // Starts at the verify stage; this call also clears and focuses the field.
        updateStepUi(STEP_VERIFY_OLD);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        forgetView.setOnClickListener(this);
        this.findViewById(R.id.btn_back).setOnClickListener(v->finish());
        passwordView.setInputCompleteListener(new PasswordView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                switch (step) {
                    case STEP_VERIFY_OLD:
                        //密码输入完成
                        boolean isLogin = SettingsHub.getMemberStore().isLoggedIn();
                        // Signed out: a match against the local password keeps it as oldPassword
                        // and moves to STEP_INPUT_NEW. A mismatch only shows a toast and leaves
                        // step unchanged.
                        if (!isLogin) {
                            String savePassword = SettingsHub.getKidModeStore().getPassword();
                            if (TextUtils.equals(savePassword, getInputPassword())) {
                                oldPassword = savePassword;
                                updateStepUi(STEP_INPUT_NEW);
                            } else {
                                oldPassword = "";
                                ToastUtils.show(PasswordEditActivity.this, getString(R.string.mpbusiness_addiction_verify_code_not_success));
                            }
                        } else {
                            // Signed in: verification runs on the server, and the step changes in
                            // that request's callback.
                            verifyOldPassword();
                        }
                        break;
                    case STEP_INPUT_NEW:
                        //输入password
                        newPassword = passwordView.getEditContent().trim();
                        updateStepUi(STEP_CONFIRM_NEW);
                        break;
                    case STEP_CONFIRM_NEW:
                        // Example: entering 1234 and then 1234 saves the password; entering 1234
                        // and then 1243 shows the mismatch toast and stays on the confirm step.
                        if (getInputPassword().equals(newPassword)) {
                            boolean isLogined = SettingsHub.getMemberStore().isLoggedIn();
                            if (!isLogined) {
                                // The local save happens only if a password is already stored.
                                // Otherwise nothing is saved and the screen stays open. The result
                                // here carries close_mode_activity true.
                                if (SettingsHub.getKidModeStore().hasPassword()) {
                                    SettingsHub.getKidModeStore().setPassword(newPassword);
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("close_mode_activity", true);
                                    setResult(RESULT_OK, resultIntent);
                                    finish();
                                    ToastUtils.show(PasswordEditActivity.this, getString(R.string.mpbusiness_addiction_verify_code_update_success));
                                }
                            } else {
                                // The server reset sends the verified old password and the new
                                // one. Success is judged by code 1 on the request's own result,
                                // not by the callback argument, and it returns close_mode_activity
                                // false.
                                if (SettingsHub.getKidModeStore().hasPassword()) {
                                    ResetTeenagerPasswordRequest request = new ResetTeenagerPasswordRequest(oldPassword, newPassword);
                                    disposables.add(ApiClient.execute(request, new RequestCallback<ModeInfoBean>() {
                                        @Override
                                        public void onBeforeResult(int tag) {
                                        }

                                        @Override
                                        public void onAfterResult(int tag) {
                                        }

                                        @Override
                                        public void onSuccess(ModeInfoBean apiResponse) {
                                            if (request.getResult().getCode() == 1) {
                                                ToastUtils.show(PasswordEditActivity.this, getString(R.string.mpbusiness_addiction_verify_code_update_success));
                                                Intent resultIntent = new Intent();
                                                resultIntent.putExtra("close_mode_activity", false);
                                                setResult(RESULT_OK, resultIntent);
                                                finish();
                                            } else {
                                                ToastUtils.show(PasswordEditActivity.this, getString(R.string.mpbusiness_addiction_verify_code_set_failed));
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorMessage) {
                                            // Empty failure messages are not shown.
                                            if (!TextUtils.isEmpty(errorMessage)) {
                                                ToastUtils.show(PasswordEditActivity.this, errorMessage);
                                            }
                                        }
                                    }));
                                }
                            }
                        } else {
                            ToastUtils.show(PasswordEditActivity.this, "密码输入不一致");
                        }
                        // Reported after every confirm attempt, whether the two entries matched or
                        // not.
                        HashMap<String,Object> eventProperty1 = new HashMap<>();
                        eventProperty1.put("btnFrom","5");
                        EventReporter.report(1,"teen_select_page_click", eventProperty1);
                        break;
                }
            }

            @Override
            public void onInputIncomplete() {
                //密码切换至不完整的状态
            }
        });
        passwordView.focusInput();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    private String getInputPassword() {
        if (passwordView.getEditContent() != null) {
            return passwordView.getEditContent().trim();
        }
        return "";
    }

    /**
     * Records the entry as oldPassword before the request, so the later reset can send it;
     * CheckPasswordRequest carries the entry as its oldPassword parameter.
     */
    private void verifyOldPassword() {
        oldPassword = getInputPassword();
        CheckPasswordRequest request = new CheckPasswordRequest(0);
        request.addParam("oldPassword", getInputPassword());
        disposables.add(ApiClient.execute(request, new RequestCallback<ModeInfoBean>() {

            @Override
            public void onBeforeResult(int tag) {
            }

            @Override
            public void onAfterResult(int tag) {
            }

            @Override
            public void onSuccess(ModeInfoBean responseDataBean) {
                // Code 1 on the request's own result moves on to STEP_INPUT_NEW. Any other code
                // clears oldPassword and shows a toast but leaves the entry in the field.
                if (request.getResult().getCode() == 1) {
                    updateStepUi(STEP_INPUT_NEW);
                } else {
                    oldPassword = "";
                    ToastUtils.show(PasswordEditActivity.this, getString(R.string.mpbusiness_addiction_verify_code_not_success));
                }
            }

            // A failed request also clears the field, unlike a rejected code.
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                oldPassword = "";
                passwordView.clear();
                ToastUtils.show(PasswordEditActivity.this, getString(R.string.mpbusiness_addiction_verify_code_not_success));
            }
        }));

    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Users can reach the forget link only while it is visible. updateStepUi hides it for
        // STEP_INPUT_NEW, and STEP_CONFIRM_NEW leaves it hidden.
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

    /**
     * Sets the labels and the forget-link visibility for the target step, then clears and
     * refocuses the field before storing the new step. An unknown value changes no labels but is
     * still cleared and stored.
     */
    public final void updateStepUi(int newStep) {
        switch (newStep) {
            case STEP_VERIFY_OLD:
                titleView.setText(getString(R.string.mpbusiness_addiction_verify_input_old_title));
                descView.setText(getString(R.string.mpbusiness_addiction_verify_input_old_desc));
                forgetView.setVisibility(View.VISIBLE);
                break;
            case STEP_INPUT_NEW:
                titleView.setText("输入新密码");
                descView.setText(getString(R.string.mpbusiness_addiction_verify_input_old_desc));
                forgetView.setVisibility(View.GONE);
                break;
            case STEP_CONFIRM_NEW:
                titleView.setText(getString(R.string.mpbusiness_addiction_verify_title));
                descView.setText(getString(R.string.mpbusiness_addiction_verify_desc));
                break;
        }
        passwordView.clear();
        passwordView.focusInput();
        step = newStep;
    }

    /**
     * Clears any partial entry when the screen pauses; step is kept, so the user resumes the same
     * stage with an empty field.
     */
    @Override
    public void onPause() {
        super.onPause();
        passwordView.clear();
    }
}
