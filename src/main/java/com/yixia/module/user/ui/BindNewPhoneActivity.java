/*
 * Screen, routed at /user/bindNew, for moving the account to a new phone number. It reads a token
 * from the launching intent, looks up its views, and wires one TextWatcher to both inputs so the
 * get-code and done buttons follow the phone and code fields. Getting a code sends a
 * SendPhoneCodeRequest. Done sends a ChangeBindRequest with the token, code, phone and device
 * type, and on success returns RESULT_OK and closes.
 */
package com.yixia.module.user.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.http.BaseRequest;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixrorel.yixiauserui.R;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.module.user.ui.view.GetVerifyCodeTextView;

import device.DeviceInfoHolder;

import util.ToastUtils;

import app.network.ApiClient;
import app.network.RequestCallback;

import userapi.ChangeBindRequest;
import userapi.SendPhoneCodeRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/user/bindNew")
public class BindNewPhoneActivity extends BaseMvcActivity implements View.OnClickListener {
    public Button skipButton;

    public EditText phoneInput;

    public EditText codeInput;
    public GetVerifyCodeTextView getCodeButton;
    public Button doneButton;
    /**
     * Read from the intent extra "token" in parseIntent and sent as changeToken in bindPhone; it
     * is null when the extra is absent.
     */
    public String token;
    //顶部固定区域
    public TopNavigationWidgets navigationBar;


    private void onBackClick(View view) {
        finish();
    }

    public void initView() {
        // Starts disabled because the phone field starts empty; inputWatcher enables it once the
        // number passes isPhoneValid.
        getCodeButton.setEnabled(false);
        // Caps the field at 11 characters, the length of a bare number such as 12345678901 that
        // isPhoneValid accepts.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        //设置标题
        navigationBar.setTitle("更换绑定手机号");
    }

    @Override
    public void initData() {
    }

    /**
     * Every view field used here is assigned in initViews, so that method must have run first.
     */
    @Override
    public void initListener() {
        skipButton.setOnClickListener((v) -> finish());

        phoneInput.addTextChangedListener(inputWatcher);
        codeInput.addTextChangedListener(inputWatcher);

        getCodeButton.setListener(this::requestVerifyCode);
    }

    /**
     * Attached to both inputs, so editing either field re-evaluates both buttons from the current
     * text of both fields.
     */
    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phoneStr = phoneInput.getText().toString().trim();
            boolean phoneValid = isPhoneValid(phoneStr);
            // The code button stays disabled while it is counting, so typing during a countdown
            // cannot re-enable it.
            if (phoneValid && !getCodeButton.isCounting()) {
                getCodeButton.setEnabled(true);
                getCodeButton.setAlpha(1);
            } else {
                getCodeButton.setEnabled(false);
                getCodeButton.setAlpha(0.5f);
            }
            // Example: phone 12345678901 with a code of spaces trims to empty, so done stays
            // disabled at 0.3 alpha.
            boolean enable = !TextUtils.isEmpty(codeInput.getText().toString().trim()) && phoneValid;
            doneButton.setAlpha(enable ? 1 : 0.3f);
            doneButton.setEnabled(enable);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.user_sdk_activity_bind_phone;
    }

    @Override
    public void initViews() {
        parseIntent();
        skipButton = findViewById(R.id.btn_bind_phone_skip);
        phoneInput = findViewById(R.id.edit_bind_phone_number);
        codeInput = findViewById(R.id.edit_bind_verify_code);
        getCodeButton = findViewById(R.id.btn_bind_get_verify_code);
        doneButton = findViewById(R.id.btn_bind_done);
        navigationBar = findViewById(R.id.title_bind_phone);
        initView();
    }

    /**
     * 检查手机号是否有效
     *
     * @param phone 手机号
     * @return true 有效
     */
    public boolean isPhoneValid(String phone) {
        // An optional +86 or 86 prefix, then 1 and ten more digits; the ^ and $ anchors make find
        // a whole-string match, so 12345678901 passes and 1234567890 fails.
        String phoneRegex = "^((\\+86)|(86))?[1]\\d{10}$";
        Pattern p = Pattern.compile(phoneRegex);
        Matcher m = p.matcher(phone);
        return m.find();
    }


    public final void requestVerifyCode() {
        SendPhoneCodeRequest request = new SendPhoneCodeRequest(0);
        // The 4 here is the same value bindPhone sends as smsType.
        request.addParams(phoneInput.getText().toString(), 4);
        // The returned Disposable is kept in the inherited disposables container.
        disposables.add(ApiClient.execute(request, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                codeInput.requestFocus();
                ToastUtils.showResource(getApplicationContext(), R.string.user_sdk_verify_code_had_send);
            }

            @Override
            public void onAfterResult(int code) {

            }

            @Override
            public void onBeforeResult(int code) {

            }

            @Override
            public void onFailure(int code, String message) {
                // Only failure cancels the countdown; success leaves it running and moves focus to
                // the code field.
                ToastUtils.show(getApplicationContext(), message);
                getCodeButton.cancelCountdown();
            }
        }));
    }

    @Override
    public void onClick(View view) {
        // Back and skip both close without a result; only done starts the bind request.
        if (view.getId() == R.id.btn_back
                || view.getId() == R.id.btn_bind_phone_skip) {
            finish();
        } else if (view.getId() == R.id.btn_bind_done) {
            bindPhone();
        }
    }

    public final void bindPhone() {
        BaseRequest request = new ChangeBindRequest(0);
        request.addParam("changeToken", token);
        request.addParam("code", codeInput.getText().toString());
        request.addParam("phone", phoneInput.getText().toString());
        request.addParam("deviceType", DeviceInfoHolder.instance.deviceType);
        request.addParam("smsType", String.valueOf(4));
        disposables.add(ApiClient.execute(request, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                ToastUtils.show(getApplicationContext(), "绑定成功");
                // RESULT_OK lets the caller tell a completed change apart from back or skip, which
                // finish without setting a result.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onAfterResult(int code) {

            }

            @Override
            public void onBeforeResult(int code) {

            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the screen stays open with its inputs kept, so done can be tapped
                // again.
                ToastUtils.show(getApplicationContext(), message);
            }
        }));
    }

    public boolean parseIntent() {
        token = getIntent().getStringExtra("token");
        // True only for a non-empty token; initViews ignores the result.
        return !TextUtils.isEmpty(token);
    }
}
