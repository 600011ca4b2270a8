/*
 * Confirms the current phone number by SMS before the number is changed. The old number arrives as
 * the "oldPhone" extra and is shown in a disabled field. Requesting a code sends type 3 with an
 * empty phone string. Done exchanges the typed code for a token, which is passed as "token" to the
 * /user/bindNew route with request code REQUEST_BIND_PHONE. When that screen returns RESULT_OK,
 * this one also finishes with RESULT_OK.
 */
package com.yixia.module.user.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.http.BaseRequest;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixrorel.yixiauserui.R;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.user.ui.view.GetVerifyCodeTextView;

import com.yixia.widget.toast.ToastUtils;

import app.network.ApiClient;
import app.network.RequestCallback;

import userapi.SendPhoneCodeRequest;
import userapi.VerifySmsRequest;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/user/verify")
public class VerifyOldPhoneActivity extends BaseMvcActivity implements View.OnClickListener {

    /**
     * Request code for the bind-new-phone screen that requestBindNewPhone opens.
     */
    public static final int REQUEST_BIND_PHONE = 100;

    public EditText etPhone, etVerifyCode;
    public GetVerifyCodeTextView tvGetVerifyCode;
    public Button btnDone;
    
    public String oldPhone;

    /**
     * Runs after the views are bound. The phone field is display-only, and the code button starts
     * enabled because the number is already known.
     */
    public void initView() {
        etPhone.setEnabled(false);
        tvGetVerifyCode.setEnabled(true);
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        etPhone.setText(oldPhone);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_sdk_activity_verify_phone;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        etPhone.addTextChangedListener(inputWatcher);
        etVerifyCode.addTextChangedListener(inputWatcher);
        tvGetVerifyCode.setListener(() -> requestVerifyCode());
    }

    @Override
    public void initViews() {
        // parseArgs must run first so that oldPhone is set before initView writes it into the
        // field.
        parseArgs();
        etPhone = findViewById(R.id.edit_bind_phone_number);
        etVerifyCode = findViewById(R.id.edit_bind_verify_code);
        tvGetVerifyCode = findViewById(R.id.btn_bind_get_verify_code);
        btnDone = findViewById(R.id.btn_bind_done);
        initView();
    }

    public boolean parseArgs() {
        oldPhone = getIntent().getStringExtra("oldPhone");
        return true;
    }
    
    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The phone text does not gate the code button here; only a running countdown disables
            // and dims it, to 50%.
            if (tvGetVerifyCode.isCounting()) {
                tvGetVerifyCode.setEnabled(false);
                tvGetVerifyCode.setAlpha(.5f);
            } else {
                tvGetVerifyCode.setEnabled(true);
                tvGetVerifyCode.setAlpha(1f);
            }

            // Done is enabled only when the code is non-blank; it is dimmed to 30% otherwise.
            boolean enableLogin = !TextUtils.isEmpty(etVerifyCode.getText().toString().trim());
            btnDone.setAlpha(enableLogin ? 1f : .3f);
            btnDone.setEnabled(enableLogin);

        }
    };

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        SendPhoneCodeRequest request = new SendPhoneCodeRequest(0);
        // Sends an empty phone string with type 3.
        request.addParams("", 3);
        disposables.add(ApiClient.execute(request, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                etVerifyCode.requestFocus();
                ToastUtils.show(getApplicationContext(), R.string.user_sdk_verify_code_had_send);
            }
            @Override
            public void onBeforeResult(int requestId) {

            }
            @Override
            public void onAfterResult(int requestId) {

            }
            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtils.show(getApplicationContext(), errorMsg);
                // Returns the button to its starting state so the user can ask for another code.
                tvGetVerifyCode.resetToInitialState();
            }
        }));
    }

    private void requestBindNewPhone() {
        // Sends the untrimmed typed code with smsType "3", the same type used when requesting the
        // code. On success the returned string is the token for the next screen.
        BaseRequest verifySmsRequest = new VerifySmsRequest(0);
        verifySmsRequest.addParam("code", etVerifyCode.getText().toString());
        verifySmsRequest.addParam("smsType", "3");
        disposables.add(ApiClient.execute(verifySmsRequest, new RequestCallback<String>() {
            @Override
            public void onBeforeResult(int requestId) {

            }

            @Override
            public void onSuccess(String data) {
                ARouter.getInstance().build("/user/bindNew")
                        .withString("token", data)
                        .navigation(VerifyOldPhoneActivity.this, REQUEST_BIND_PHONE);
            }

            @Override
            public void onAfterResult(int requestId) {

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtils.show(getApplicationContext(), errorMsg);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the requestCode, closes this screen with RESULT_OK, so the
        // caller sees a single success for the whole two-step change.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        // Handles both the back button and the done button by id; any other view id is ignored.
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_bind_done) {
            requestBindNewPhone();
        }
    }
}
