/*
 * Phone-number and password login screen. Two input fields feed a shared watcher, which enables
 * the login button once the phone number is valid and the password has at least six characters. On
 * a click the same checks run again with a specific message for each, plus the network check, and
 * then loginByPhone is called. The base class's callbacks onLoginFinished and onUserUpdated set
 * the result and close the screen with a slide animation.
 */
package com.yixia.videoeditor.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.commom.utils.AlertUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.login.newui.LoginActivity1;
import com.yixia.videoeditor.po.POUser;
import com.yixia.widget.toast.ToastUtils;

public class LoginPasswordActivity extends LoginBaseActivity {

    private EditText passwordInput;
    private EditText phoneInput;

    private String phoneNumber;

    private TextView loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_password_activity);
        // Shows the keyboard on entry and resizes the layout to fit it; the login click switches
        // this to hidden and pan.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        loginButton = (TextView) findViewById(R.id.login_button);
        passwordInput = (EditText) findViewById(R.id.password_textview);// 密码
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        phoneInput = (EditText) findViewById(R.id.phone_textview);// 手机号
        // Limits the phone number to 11 characters as it is typed.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // The password is limited to 20 characters. The second filter checks each inserted
        // character with isAllowedChar(…, true): if any one fails, returning "" drops the whole
        // insertion, while null accepts it unchanged.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; ++i) {
                    String string = Character.toString(source.charAt(i));
                    if (!isAllowedChar(string, true)) {
                        return "";
                    }
                }
                return null;
            }
        }});

        // 添加对手机号、密码验证
        phoneInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
        titleView = (TextView) findViewById(R.id.titleText);
        titleView.setText(R.string.login_text_phone);

        findViewById(R.id.login_forget_pwd).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Type 1 opens the registration screen in its forgot-password mode, and
                        // the register button below uses type 0. This screen closes either way.
                        startActivity(createIntent(PhoneRegisterActivity.class).putExtra("type", 1));
                        finish();
                    }
                });

        findViewById(R.id.register_phone_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(createIntent(PhoneRegisterActivity.class).putExtra("type", 0));
                        finish();
                    }
                });
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                // Checks run in a fixed order and stop at the first failure: empty phone number,
                // invalid phone number, empty password, then length. Each failure shows its own
                // message.
                if (phoneInput == null) {
                    ToastUtils.show(R.string.phone_number_empty_text);
                } else {
                    phoneNumber = phoneInput.getText().toString().trim();
                    if (phoneNumber.length() == 0) {
                        ToastUtils.show(R.string.phone_number_empty_text);
                    } else if (!isValidPhone(phoneNumber)) {
                        ToastUtils.show(R.string.phone_number_error_text);
                    } else if (passwordInput == null) {
                        ToastUtils.show(R.string.password_error);
                    } else {
                        String password = passwordInput.getText().toString()
                                .trim();
                        if (StringUtils.isEmpty(password)) {
                            ToastUtils.show(R.string.password_error);
                        } else if (password.length() < 6 || password.length() > 20) {
                            ToastUtils.show(R.string.password_length_error);
                        } else {
                            // Network is checked only after the input is valid, so bad input gets
                            // its message even when offline.
                            if (!NetworkUtils.isNetworkAvailable(LoginPasswordActivity.this)) {
                                AlertUtils.showNoNetwork();
                                return;
                            }
                            loginByPhone(phoneNumber,
                                    password);
                        }
                    }
                }
            }
        });

        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onLoginFinished() {
        // With the new login UI on, LoginActivity1 is brought to the top with CLEAR_TOP and
        // isFromInternal set before this screen reports RESULT_OK and closes.
        if (AppConfig.useNewLoginUi) {
            startActivity(createIntent(LoginActivity1.class)
                            .putExtra("isFromInternal", true)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );


        }

        setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void onUserUpdated(POUser user) {
        // Callers that expect a result get RESULT_OK. Otherwise handleLoginSuccess runs and the
        // screen still closes.
        if (isForResult) {
            setResult(RESULT_OK);
            finish();
        } else {
            handleLoginSuccess();
            finish();
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit to either field. The button is enabled only when the phone
            // number is valid and the trimmed password is longer than 5 characters, the same lower
            // bound the click handler enforces.
            if (passwordInput == null || phoneInput == null) {
                loginButton.setEnabled(false);
                return;
            }
            String phone = phoneInput.getText().toString().trim();
            String pwd = passwordInput.getText().toString().trim();
            if (isValidPhone(phone) && pwd.length() > 5) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
    };

    @Override
    protected void onLoadingChanged(boolean loading) {
        super.onLoadingChanged(loading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every close, including the back button and the registration links, plays the slide
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }
}
