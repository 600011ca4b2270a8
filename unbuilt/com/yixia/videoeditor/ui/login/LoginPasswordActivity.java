/*
 * Phone-and-password login screen built on LoginBaseActivity. onCreate binds the phone and
 * password fields and sets their input filters. It also wires one shared TextWatcher that enables
 * the login button only while the input looks complete. Tapping login re-checks everything and,
 * when a network is available, passes the trimmed phone and password to the inherited
 * loginWithPassword. The login callbacks either return RESULT_OK or go home before finishing, and
 * the captcha-login and register buttons replace this screen with CheckPhoneActivity.
 */
package com.yixia.videoeditor.ui.login;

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
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;

/**
 * 登录密码Activity 1.手机登录 2.手机注册
 */
public class LoginPasswordActivity extends LoginBaseActivity {

    /**
     * phoneNumber is written only when login is tapped and holds the trimmed phone text of the
     * latest attempt.
     */
    private EditText phoneEdit, passwordEdit;
    private TextView loginButton;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_password_activity);
        // The keyboard opens on entry and the window resizes around it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        loginButton = (TextView) findViewById(R.id.login_button);
        passwordEdit = (EditText) findViewById(R.id.password_textview);
        // Shows each password character as a mask while keeping the real text in the field.
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
        phoneEdit = (EditText) findViewById(R.id.phone_textview);
        // The phone field is capped at 11 characters.
        phoneEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        // Password input is capped at 20 characters. Any inserted chunk that contains even one
        // character rejected by isValidCharacters is dropped entirely: returning "" discards the
        // whole insertion, and returning null accepts it unchanged.
        passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String toDeleteStr;
                // A deletion arrives with start equal to end, so the loop never runs and null lets
                // it through; only inserted text is checked, one character at a time, with
                // isValidCharacters(…, true).
                for (int i = start; i < end; i++) {
                    toDeleteStr = Character.toString(source.charAt(i));
                    if (!isValidCharacters(toDeleteStr, true)) {
                        return "";
                    }
                }
                return null;
            }
        } });
        phoneEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        titleView = (TextView) findViewById(R.id.titleText);
        titleView.setText(R.string.login_text_phone);
        findViewById(R.id.captcha_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "type" extra of 7 goes to CheckPhoneActivity, and finishing here removes
                // this screen from the back stack.
                startActivity(newIntentFor(CheckPhoneActivity.class).putExtra("type", 7));
                finish();
            }
        });
        findViewById(R.id.register_phone_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same hand-off as the captcha link, but with a "type" of 0.
                startActivity(newIntentFor(CheckPhoneActivity.class).putExtra("type", 0));
                finish();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden on submit, replacing the visible/resize mode that was set
                // in onCreate.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                // The checks run in a fixed order and the first one that fails shows a single
                // toast and stops: empty phone, invalid phone, empty password, password length
                // outside 6–20, then no network.
                if (phoneEdit == null) {
                    ToastUtils.show(R.string.phone_number_empty_text);
                } else {
                    phoneNumber = phoneEdit.getText().toString().trim();
                    if (phoneNumber.length() == 0) {
                        ToastUtils.show(R.string.phone_number_empty_text);
                    } else if (!isValidPhone(phoneNumber)) {
                        ToastUtils.show(R.string.phone_number_error_text);
                    } else {
                        if (passwordEdit == null) {
                            ToastUtils.show(R.string.password_error);
                        } else {
                            // The length check counts the trimmed password, which is also the
                            // value that gets sent. For example, with a valid phone, "12345" fails
                            // with the length toast and "123456" goes on to the network check.
                            String passowrd = passwordEdit.getText().toString().trim();
                            if (StringUtils.isEmpty(passowrd)) {
                                ToastUtils.show(R.string.password_error);
                            } else if (passowrd.length() < 6 || passowrd.length() > 20) {
                                ToastUtils.show(R.string.password_length_error);
                            } else {
                                if (!NetworkUtils.isNetworkAvailable(LoginPasswordActivity.this)) {
                                    NetworkErrorHandler.showNetworkError();
                                } else {
                                    // Reached only after every check above has passed.
                                    loginWithPassword(phoneNumber, passowrd);
                                }
                            }
                        }
                    }
                }
            }
        });
        // backButton and titleView are inherited fields; back simply closes the screen.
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
    	// After the guide has been shown, LoginActivity is brought back with CLEAR_TOP and
    	// "isFromInternal". That extra makes LoginActivity finish itself, which closes the whole
    	// login stack.
    	if (loginBase.guideShown) {
    		startActivity(newIntentFor(LoginActivity.class).putExtra("isFromInternal", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    	}
        // RESULT_OK is returned to whichever activity started this one, whether or not
        // LoginActivity was restarted above.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onUserLoggedIn(POUser user) {
        // This reads the activity's own guideShown, while onLoginFinished reads
        // loginBase.guideShown. When it is set, the caller gets RESULT_OK; otherwise
        // goHomeAfterLogin runs before this screen closes.
        if (guideShown) {
                setResult(RESULT_OK);
                finish();
        } else {
            goHomeAfterLogin();
            finish();
        }
    }

    @Override
    protected void onCaptchaSent(boolean success) {
        // Only delegates to the base class.
        super.onCaptchaSent(success);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With either field missing, the button stays disabled.
            if (passwordEdit == null || phoneEdit == null) {
                loginButton.setEnabled(false);
                return;
            }
            String phone = phoneEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            // The button is enabled only for a valid phone and a trimmed password of at least 6
            // characters, which is the same minimum that the submit handler enforces.
            if (!isValidPhone(phone) || password.length() <= 5) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }
        }
    };

    @Override
    public void finish() {
    	// overridePendingTransition has to come right after super.finish() so that it applies to
    	// this closing transition.
    	super.finish();
		// The slide transition is applied on every finish, including the finish after login and
		// the finish after moving to the captcha or register screens.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}
