/*
 * Phone-and-password login screen. It checks both fields to decide whether the login button is
 * enabled, and it limits what can be typed into them. The login itself is handed to LoginManager,
 * with this activity acting both as the source of the phone and password and as the loading
 * indicator. A successful login returns RESULT_OK and closes the screen. The register and
 * forgot-password buttons both open PhoneRegisterActivity for a result; the forgot-password path
 * adds type 1 and, when it validates, the typed phone number. Every activity result is forwarded
 * to LoginHelper.
 */
package com.yixia.videoeditor.user.login.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.bean.user.POUser;
import com.yixia.mpuser.R;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.videoeditor.user.login.core.LoadingView;
import com.yixia.videoeditor.user.login.core.LoginHelper;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.videoeditor.user.login.core.PhoneLoginView;
import com.yixia.widget.toast.ToastUtils;

public class PhoneNextStepActivity extends BaseTitleBarActivity
        implements View.OnClickListener, PhoneLoginView, LoadingView {

    private EditText passwordInput;
    private EditText phoneInput;
    private TextView registerPhoneButton;
    private TextView loginButton;
    private TextView forgetPwdText;
    private TextView titleText;
    private TextView titleLeft;

    /**
     * Despite its name, this holds the LoginManager instance fetched in initView, so it is null
     * until initView has run.
     */
    private LoginManager loginHelper;
    /**
     * Created in initView. showLoadingDialog and hideLoadingDialog check it for null, so calls
     * made before then do nothing.
     */
    private ProgressDialog loadingDialog;
    /**
     * One watcher is shared by the phone and password fields, so an edit in either field re-checks
     * the button against both values.
     */
    private TextWatcher loginTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // If either field is not bound yet, the button stays disabled.
            if (passwordInput != null && phoneInput != null) {
                String phone = phoneInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // Enabled only when LoginHelper accepts the phone and the trimmed password has at
                // least 6 characters. For example, "12345" leaves the button disabled and "123456"
                // enables it.
                if (LoginHelper.getInstance().isPhoneNumber(phone) && password.length() > 5) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            } else {
                loginButton.setEnabled(false);
            }
        }
    };

    @Override
    protected int getLayoutId() {

        return R.layout.mpuser_login_password_activity;
    }

    @Override
    protected int getTitleBarId() {
        return R.layout.mpuser_include_title;
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Opens the keyboard on entry and resizes the window so the fields and the button stay
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initView() {

        titleText = (TextView) findViewById(R.id.titleText);
        titleLeft = (TextView) findViewById(R.id.titleLeft);
        loginButton = (TextView) findViewById(R.id.login_button);
        registerPhoneButton = (TextView) findViewById(R.id.register_phone_button);
        passwordInput = (EditText) findViewById(R.id.password_textview);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        phoneInput = (EditText) findViewById(R.id.phone_textview);
        forgetPwdText = (TextView) findViewById(R.id.login_forget_pwd);
        // setFilters replaces any filters from the layout. The phone number is capped at 11
        // characters.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        // The password is capped at 20 characters, and a second filter admits only characters that
        // LoginHelper accepts.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20),
                new InputFilter() {


                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                            Spanned dest, int dstart, int dend) {
                        // Every character of the inserted range is checked. A single rejected
                        // character returns "", which drops the whole insertion, including a
                        // pasted string. Returning null keeps the input as typed.
                        for (int i = start; i < end; i++) {
                            String word = Character.toString(source.charAt(i));
                            if (!(LoginHelper.getInstance().isValidPasswordChar(word, true))) {
                                return "";
                            }
                        }
                        return null;
                    }
                }
        });
        phoneInput.addTextChangedListener(loginTextWatcher);
        passwordInput.addTextChangedListener(loginTextWatcher);
        titleText.setText(R.string.login_text_phone);
        loginButton.setOnClickListener(this);
        registerPhoneButton.setOnClickListener(this);
        // Must be set before any click reaches onClick, which calls loginHelper.login.
        loginHelper = LoginManager.getInstance(this);

        forgetPwdText.setOnClickListener(this);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.progessbar_toast_opeateing));

        titleLeft.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_button) {
            // The activity is passed twice: as PhoneLoginView, which supplies getPhone,
            // getPassword, the result callbacks and showMessage, and as LoadingView, which
            // supplies showLoading and hideLoading.
            loginHelper.login(this, this);

        } else if (id == R.id.register_phone_button) {

            Intent toRegisterIntent = new Intent(PhoneNextStepActivity.this,
                    PhoneRegisterActivity.class);

            // Request code 1001. Its result reaches LoginHelper through onActivityResult.
            startActivityForResult(toRegisterIntent, 1001);
        } else if (id == R.id.login_forget_pwd) {
            Intent forgetPwdIntent = new Intent(PhoneNextStepActivity.this,
                    PhoneRegisterActivity.class);
            // Opens the same screen as registration, marked with type 1. The phone number is
            // prefilled only if it validates; otherwise an empty string is sent.
            forgetPwdIntent.putExtra("type", 1);
            forgetPwdIntent.putExtra("phone_number", LoginHelper.getInstance()
                    .isPhoneNumber(phoneInput.getText().toString()) ? phoneInput.getText().toString() : "");
            startActivityForResult(forgetPwdIntent, 1006);
        } else if (id == R.id.titleLeft) {
            // The back button reports RESULT_CANCELED, so the caller can tell that the screen was
            // left without a login.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onLoginSuccess(POUser POUser) {
        // RESULT_OK tells the caller that the login succeeded before the screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginError(int errorCode) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public String getPhone() {
        // Trimmed, so LoginManager receives the same value that the watcher validated.
        return phoneInput.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    @Override
    public void showMessage(String message) {

        ToastUtils.show(message);
    }

    @Override
    public void showMessage(int resId) {

        ToastUtils.show(resId);
    }

    @Override
    public void onLoginResult(int errorCode, POUser POUser) {

    }

    protected void showLoadingDialog() {
        // Skipped while finishing, so that no dialog is attached to a window that is going away.
        if (loadingDialog != null && !isFinishing()) {

            loadingDialog.show();
        }
    }

    protected void hideLoadingDialog() {
        // Only dismisses a dialog that is actually showing and only while the activity is not
        // finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including requests 1001 and 1006 started above, is passed on to
        // LoginHelper.
        LoginHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
