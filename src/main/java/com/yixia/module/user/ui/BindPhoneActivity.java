/*
 * Screen, routed at /user/bind, for binding a phone number to the current account. Intent extras
 * decide whether the skip button shows and whether the bind is flagged as a task. One TextWatcher
 * drives the get-code and done buttons, and both requests run through ApiClient with their
 * Disposables kept in disposables. A successful bind marks the stored member's token info as
 * phone-bound before returning RESULT_OK.
 */
package com.yixia.module.user.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixrorel.yixiauserui.R;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.user.ui.view.GetVerifyCodeTextView;

import app.store.SettingsHub;

import util.ToastUtils;

import app.network.ApiClient;
import app.network.RequestCallback;

import userapi.BindRequest;
import userapi.SendPhoneCodeRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/user/bind")
public class BindPhoneActivity extends BaseMvcActivity implements View.OnClickListener {
    public Button skipButton;

    public EditText phoneInput;

    public EditText codeInput;
    public GetVerifyCodeTextView getCodeButton;
    public Button doneButton;
    /**
     * Read from the intent extra "jump", false by default; when false, the skip button is hidden.
     */
    public boolean canSkip;
    /**
     * Read from the intent extra "isTask", false by default, and passed as the last argument to
     * addTaskParams.
     */
    public boolean fromTask;

    private void onBackClick(View view) {
        finish();
    }

    public void initView() {
        getCodeButton.setEnabled(false);
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // INVISIBLE rather than GONE keeps the skip button's space in the layout.
        skipButton.setVisibility(canSkip ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void initData() {
    }

    /**
     * Every view field used here is assigned in initViews, so that method must run first.
     */
    @Override
    public void initListener() {
        skipButton.setOnClickListener((v) -> finish());

        phoneInput.addTextChangedListener(inputWatcher);
        codeInput.addTextChangedListener(inputWatcher);

        getCodeButton.setListener(this::requestVerifyCode);
    }

    /**
     * Fires for edits in either input and recomputes both buttons from the current text of both
     * fields.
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
            // Example: a valid phone typed during a countdown keeps the code button disabled at
            // 0.5 alpha, unless a later edit finds isCounting false.
            if (phoneValid && !getCodeButton.isCounting()) {
                getCodeButton.setEnabled(true);
                getCodeButton.setAlpha(1);
            } else {
                getCodeButton.setEnabled(false);
                getCodeButton.setAlpha(0.5f);
            }
            // Done needs a non-blank trimmed code and a valid phone; if either is missing, the
            // button is disabled at 0.3 alpha.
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
        initView();
    }

    /**
     * 检查手机号是否有效
     *
     * @param phone 手机号
     * @return true 有效
     */
    public boolean isPhoneValid(String phone) {
        // An optional +86 or 86 prefix, then 1 and ten more digits; ^ and $ make find a
        // whole-string check, so 12345678901 passes and 123456789012 fails.
        String phoneRegex = "^((\\+86)|(86))?[1]\\d{10}$";
        Pattern p = Pattern.compile(phoneRegex);
        Matcher m = p.matcher(phone);
        return m.find();
    }

    private void requestVerifyCode() {
        SendPhoneCodeRequest request = new SendPhoneCodeRequest(0);
        // The 2 here is the same value passed as the fifth argument of addTaskParams in bindPhone.
        request.addParams(phoneInput.getText().toString(), 2);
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
                // Only failure cancels the countdown; success leaves it running and focuses the
                // code field.
                ToastUtils.show(getApplicationContext(), message);
                getCodeButton.cancelCountdown();
            }
        }));
    }

    @Override
    public void onClick(View view) {
        // Back and skip close without setting a result; done sends the bind request.
        if (view.getId() == R.id.btn_back
                || view.getId() == R.id.btn_bind_phone_skip) {
            finish();
        } else if (view.getId() == R.id.btn_bind_done) {
            bindPhone();
        }
    }

    public boolean parseIntent() {
        canSkip = getIntent().getBooleanExtra("jump", false);
        fromTask = getIntent().getBooleanExtra("isTask", false);
        // Always returns true; both flags fall back to false when their extras are absent.
        return true;
    }

    private void bindPhone() {
        BindRequest request = new BindRequest(0);
        request.addTaskParams("4", codeInput.getText().toString(),
                "", phoneInput.getText().toString(), "2",
                fromTask);
        disposables.add(ApiClient.execute(request, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                // Marks the stored member as phone-bound, then calls setUser with the user the
                // store itself returns.
                SettingsHub.getMemberStore().getMember().tokenInfo.setBindPhone(true);
                SettingsHub.getMemberStore().setUser(SettingsHub.getMemberStore().getUser());
                // RESULT_OK lets the caller tell a bind apart from back or skip, which finish
                // without setting a result.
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
}
