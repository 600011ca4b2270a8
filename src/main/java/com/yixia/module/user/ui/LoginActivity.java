/*
 * Drives a phone-number and SMS-code login screen. initViews binds the widgets and attaches one
 * shared TextWatcher to both fields, so every edit re-checks whether the code button and the login
 * button are enabled. initListener wires the clicks and registers an AccountCallback with the
 * AccountManager singleton, which is attached in initViews and detached in onDestroy. A login
 * click first requires the agreement check to be selected, and offers AuthDialog if it is not. It
 * then either takes the one-time-password developer route or sends LoginByPhoneRequest. On success
 * the member is saved, a LoginStateEvent is posted and the screen finishes with RESULT_OK.
 */
package com.yixia.module.user.ui;

import totp.StorageAdapter;
import totp.TimeStep;

import account.AccountCallback;
import account.AccountManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.store.SettingsHub;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixrorel.basic.otp.OtpGenerator;
import com.ixrorel.yixiauserui.R;
import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.user.ui.view.GetVerifyCodeTextView;

import app.user.model.NumericValue;

import config.AppConfig;

import tv.garvoza.base.util.DensityUtil;

import com.yixia.widget.toast.ToastUtils;

import com.yixia.videoeditor.recorder.ui.LoadingDialog;

import prefs.AppPreferences;

import agreement.AuthDialog;

import event.LoginStateEvent;

import userapi.LoginByPhoneRequest;
import userapi.SendPhoneCodeRequest;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import app.report.EventReporter;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 快捷登录Activity
 */
@Route(path = "/user/login")
public class LoginActivity extends BaseMvcActivity implements View.OnClickListener {

    /**
     * Preferences key set to true by onLoginSuccess; initViews reads it so that on later visits
     * the agreement check starts selected.
     */
    public static final String KEY_IS_LOGIN = "user_sdk_isLogin";

    public static final String KEY_IS_LOGIN_BY_ONE_KEY = "user_sdk_isLogin_by_one_key";

    public LoadingDialog loadingDialog;

    public Button btnClose;
    public EditText etPhone, etVerifyCode;
    public GetVerifyCodeTextView tvGetVerifyCode;
    public TextView btnLogin;

    public ImageView ivClearPhone, ivClearVerifyCode, ivAuthCheck;

    public AuthDialog authDialog;

    public long lastClickTime;

    /**
     * Keeps a reference to the callback handed to AccountManager in initListener; the callback
     * only dismisses the loading dialog, on error or on logout.
     */
    public AccountCallback loginListener;
    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Both fields share this watcher, so focus decides which clear icon to toggle: only the
        // field being edited shows or hides its own icon, and only when its visibility actually
        // changes.
        @Override
        public void afterTextChanged(Editable s) {

            if (s.length() > 0) {
                if (etPhone.isFocused() && ivClearPhone.getVisibility() == View.GONE)
                    ivClearPhone.setVisibility(View.VISIBLE);

                if (etVerifyCode.isFocused() && ivClearVerifyCode.getVisibility() == View.GONE)
                    ivClearVerifyCode.setVisibility(View.VISIBLE);
            } else {
                if (etPhone.isFocused() && ivClearPhone.getVisibility() == View.VISIBLE)
                    ivClearPhone.setVisibility(View.GONE);

                if (etVerifyCode.isFocused() && ivClearVerifyCode.getVisibility() == View.VISIBLE)
                    ivClearVerifyCode.setVisibility(View.GONE);
            }

            // The flag is true when the phone is NOT valid. For example, "13912345678" matches, so
            // the flag is false and the code button is enabled unless a countdown is running.
            boolean enableVerifyCode = !isValidPhone(etPhone.getText().toString().trim());
            tvGetVerifyCode.setEnabled(!enableVerifyCode && !tvGetVerifyCode.isCounting());

            // Login needs a non-blank code and a valid phone; while disabled the button is also
            // dimmed to 30% opacity.
            boolean enableLogin = !TextUtils.isEmpty(etVerifyCode.getText().toString().trim()) && !enableVerifyCode;
            btnLogin.setAlpha(enableLogin ? 1f : .3f);
            btnLogin.setEnabled(enableLogin);

        }
    };


    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onAuthCheckClick(View view) {
        ivAuthCheck.setSelected(!ivAuthCheck.isSelected());
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // Sends the untrimmed phone text with type 1. On success focus moves to the code field, so
        // the user can type the code straight away.
        SendPhoneCodeRequest request = new SendPhoneCodeRequest(0);
        request.addParams(etPhone.getText().toString(), 1);
        disposables.add(ApiClient.execute(request, new RequestCallback<Object>() {
            @Override
            public void onBeforeResult(int requestId) {

            }

            @Override
            public void onSuccess(Object data) {
                etVerifyCode.requestFocus();
                ToastUtils.show(getApplicationContext(), R.string.user_sdk_verify_code_had_send);
            }

            @Override
            public void onAfterResult(int requestId) {

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtils.show(getApplicationContext(), errorMsg);
                // Stops the countdown so the button can be pressed again after a failed send.
                tvGetVerifyCode.cancelCountdown();
            }
        }));
    }

    @Override
    public void initViews() {

        btnClose = findViewById(R.id.btn_login_close);
        etPhone = findViewById(R.id.edit_login_phone_number);
        etVerifyCode = findViewById(R.id.edit_login_verify_code);
        tvGetVerifyCode = findViewById(R.id.tv_get_verify_code);
        btnLogin = findViewById(R.id.btn_login);

        ivClearPhone = findViewById(R.id.btn_login_clear_phone_number);
        ivClearVerifyCode = findViewById(R.id.btn_login_clear_verify_code);

        ivAuthCheck = findViewById(R.id.tv_login_authentication_check);

        // Must run after btnClose is bound, because it changes that view's padding.
        adjustTopPadding();

        // Stays disabled until the watcher sees a valid phone.
        tvGetVerifyCode.setEnabled(false);

        etPhone.addTextChangedListener(inputWatcher);
        etVerifyCode.addTextChangedListener(inputWatcher);
        // Caps input at 11 characters, the length of a bare mobile number such as "13912345678".
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        // Paired with detach in onDestroy; onActivityResult also forwards results to the same
        // instance.
        AccountManager.getInstance().attach(this);

        loadingDialog = new LoadingDialog(this);

        // 调试版或者已经同意了协议了默认自动同意
        ivAuthCheck.setSelected(AppPreferences.getInstance().getBoolean(KEY_IS_LOGIN, false) || AppConfig.isDebug);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_sdk_activity_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        btnClose.setOnClickListener(v -> onCloseClick(v));
        ivAuthCheck.setOnClickListener(v -> onAuthCheckClick(v));
        ivClearPhone.setOnClickListener(v -> onClearPhoneClick(v));
        ivClearVerifyCode.setOnClickListener(v -> onClearVerifyCodeClick(v));
        tvGetVerifyCode.setListener(() -> requestVerifyCode());
        // The callback is assigned inline so that loginListener holds the same instance that
        // AccountManager receives.
        AccountManager.getInstance().setCallback(loginListener = new AccountCallback() {
            @Override
            public void onLoginStateChanged(boolean isLogin) {
            }

            @Override
            public void onLoginError(String reason) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onUserInfo(String openId, String uId, String nickName, String headImg) {

            }

            @Override
            public void onLogout() {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });

    }

    public void findViews() {

    }

    /**
     * Accepts an optional "86" or "+86" prefix, then 1 and ten more digits; the ^ and $ anchors
     * force the whole string to match. For example, "13912345678" passes, while "1391234567" (ten
     * digits) and "23912345678" fail.
     */
    public boolean isValidPhone(String phone) {
        Pattern pattern = Pattern.compile("^((\\+86)|(86))?[1]\\d{10}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.find();
    }

    // 验证码与当前一次性密码一致时进入开发者页面
    public final void devLogin() {
        // Builds a generator from app storage, a 30-second time step and a fixed secret, then
        // compares its current value with the untrimmed typed code. On a match it opens the
        // develop route; otherwise nothing happens, with no toast and no normal login.
        StorageAdapter storageAdapter = new StorageAdapter(getApplicationContext());
        TimeStep timeStep = new TimeStep(30L);
        OtpGenerator otpGenerator = new OtpGenerator(storageAdapter, timeStep, "OTP_SECRET_PLACEHOLDER");
        String code = etVerifyCode.getText().toString();
        if (otpGenerator.generate().equals(code)) {
            ARouter.getInstance().build("/common/develop").navigation();
        }
    }

    public final void onClearPhoneClick(View v) {
        etPhone.setText("");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }

    public final void onClearVerifyCodeClick(View v) {
        etVerifyCode.setText("");
    }

    /**
     * Runs when the dialog's agree button is pressed. It dismisses the dialog, marks the agreement
     * accepted, then clicks the original button again so the blocked action continues without a
     * second tap.
     */
    public final void onAuthAgreeClick(View view, View agreeView) {
        authDialog.dismissAllowingStateLoss();
        ivAuthCheck.setSelected(true);
        view.callOnClick();
    }

    public final void doLogin() {
        // The dialog is shown before sending; onAfterResult dismisses it whether the request
        // succeeds or fails.
        loadingDialog.show();
        LoginByPhoneRequest request = new LoginByPhoneRequest(0);
        // Phone and code are sent untrimmed, together with the literal "7".
        request.addParams(etPhone.getText().toString(), etVerifyCode.getText().toString(), "7");
        disposables.add(ApiClient.execute(request, new RequestCallback<MemberBean>() {
            @Override
            public void onBeforeResult(int requestId) {

            }

            @Override
            public void onSuccess(MemberBean data) {
                // A "login_way" event with value 1 is reported before the member is handled.
                EventReporter.report(1,
                        "login_way",
                        new NumericValue(1));
                onLoginSuccess(data);
            }

            @Override
            public void onAfterResult(int requestId) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtils.show(getApplicationContext(), errorMsg);
            }
        }));
    }

    public boolean parseArgs() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The transition is set before super.onCreate so the screen enters from the bottom; finish
        // pairs it with the bottom-out animation.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_empty);
        super.onCreate(savedInstanceState);
    }

    /**
     * 适应沉浸式状态栏
     */
    public final void adjustTopPadding() {

        // Reads the system status bar height and falls back to page_padding_top when the resource
        // is missing or yields 0. Top padding is that height plus 4dp; for example, a 72px bar at
        // density 3 gives 72 + 12 = 84px. Right padding reuses the left value and bottom padding
        // is set to 0.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight == 0)
            statusBarHeight = getResources().getDimensionPixelSize(R.dimen.page_padding_top);
        btnClose.setPadding(
                btnClose.getPaddingLeft(),
                statusBarHeight + DensityUtil.dip2px(this, 4),
                btnClose.getPaddingLeft(),
                0
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().detach();
    }

    /**
     * 登录成功处理
     *
     * @param data 用户信息返回体
     */
    public final void onLoginSuccess(MemberBean data) {
        // Order: flag the login in preferences, save the member, show a toast, broadcast the
        // event, then return RESULT_OK and close.
        AppPreferences.getInstance().putBoolean(KEY_IS_LOGIN, true);
        SettingsHub.getMemberStore().saveMember(data);
        ToastUtils.show(getApplicationContext().getApplicationContext(), "登录成功");

        EventBus.getDefault().post(new LoginStateEvent(true));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The dialog is created once and reused. Its agree listener is set again on every show, so it
     * always clicks again the button that triggered this showing.
     */
    public final void showAuthDialog(View otherButton) {
        if (authDialog == null)
            authDialog = new AuthDialog();
        authDialog.show(getSupportFragmentManager());
        authDialog.setAgreeListener(view -> onAuthAgreeClick(otherButton, view));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result so AccountManager can complete flows it started from this
        // activity.
        AccountManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // The agreement check gates every login path.
            if (!ivAuthCheck.isSelected()) {
                showAuthDialog(v);
                return;
            }
            // The fixed number with any non-empty code goes to devLogin instead of the server and
            // never reaches doLogin.
            if (etPhone.getText().toString().equals("13800138000") && !TextUtils.isEmpty(etVerifyCode.getText().toString())) {
                devLogin();
                return;
            }
            doLogin();
        }
    }
}
