/*
 * Registers an account from a phone number, an SMS captcha and an optional password, and offers
 * QQ, WeChat and Weibo login on the same screen. A shared text watcher enables the send-captcha
 * and next-step buttons. onClick hands each button to a helper built in initLoginHelpers, together
 * with one of the ResultCallback fields that drive the progress dialogs and the next screen. After
 * a successful registration the user is saved and GuideCompleteInfo starts with request code 3000,
 * whose result onActivityResult turns into a finished login. onActivityResult also forwards SDK
 * result codes to the Weibo and QQ helpers.
 */
package com.yixia.videoeditor.user.login.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.Tencent;
import com.yixia.util.ArrayUtils;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.net.call.ApiCallback;
import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.bean.PhoneInfoInput;
import com.yixia.bean.user.bean.SendCaptchaInfo;
import com.yixia.bridge.account.AccountRouterApi;
import com.yixia.mpuser.R;
import com.yixia.router.WebRouterApi;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.videoeditor.user.login.api.LoginApi;
import com.yixia.videoeditor.user.login.core.captcha.CaptchaReceiver;
import com.yixia.videoeditor.user.login.core.captcha.SmsCaptchaSender;
import com.yixia.videoeditor.user.login.core.qq.QqLoginHelper;
import com.yixia.videoeditor.user.login.core.register.PhoneRegisterHelper;
import com.yixia.videoeditor.user.login.core.weibo.WeiboLoginHelper;
import com.yixia.videoeditor.user.login.core.ShareLoginManager;
import com.yixia.videoeditor.user.login.core.wechat.WechatLoginHelper;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.videoeditor.user.login.core.LoginCallback;
import com.yixia.videoeditor.user.login.core.LoginHelper;
import com.yixia.videoeditor.user.login.core.ThirdPartyCallback;
import com.yixia.videoeditor.login.ui.GuideCompleteInfo;
import com.yixia.widget.SendCaptchaTextView;
import com.yixia.widget.toast.ToastUtils;

public class PhoneRegisterActivity extends BaseTitleBarActivity implements View.OnClickListener {


    /**
     * 注册类型
     */
    public static int registerType = 0;

    private Context      context;
    /**
     * Kept so that onDestroy can cancel pending calls made through the shared client.
     */
    private ApiCallback  httpClient;
    private LoginApi     loginApi;
    private EditText     phoneEdit;
    private EditText     captchaEdit;
    private EditText     passwordEdit;
    private TextView     nextStepView;
    private SendCaptchaTextView sendCaptchaView;
    private SmsCaptchaSender    captchaSender;
    private LoginManager        thirdPartyLoginManager;
    private LinearLayout        tipsLayout;
    private TextView            agreeTextButton;
    private ProgressDialog      thirdPartyDialog;
    /**
     * 第三方登录：QQ登录助手
     */
    private QqLoginHelper qqLoginHelper;
    /**
     * 第三方登录：微信登录助手
     */
    private WechatLoginHelper wechatLoginHelper;
    /**
     * 第三方登录: 新浪微博登录验证
     */
    private WeiboLoginHelper weiboLoginHelper;
    /**
     * 手机快速注册辅助类
     */
    private PhoneRegisterHelper phoneRegisterHelper;
    private TextView titleLeft;
    private TextView titleText;
    private TextView titleRight;
    /**
     * Used by both the QQ and the WeChat buttons. onClick sets its third-party flag before each
     * use and clears it before registration. On success with the flag off, the login finishes at
     * once. With the flag on, a user without a bound phone goes to phone binding in mode 3, with a
     * first-login flag, and this screen closes.
     */
    private ResultCallback<POUser> qqLoginCallback = new LoginCallback() {

        @Override
        public void onStart() {
            // Once the SDK hands control back, the jump dialog is swapped for the general progress
            // dialog.
            dismissThirdPartyDialog();
            showProgress();
        }

        @Override
        public void onComplete(Object o) throws Exception {
            onLoginSuccess((POUser) o);
        }

        @Override
        public void onLoginSuccess(POUser data) throws Exception {
            super.onLoginSuccess(data);
            dismissProgress();
            dismissProgress();
            AccountRouterApi routerService = new YxRouter().createRouterService(PhoneRegisterActivity.this, AccountRouterApi.class);
            if (!isThirdPartyLogin()) {
                routerService.finishLogin(true);
            } else {
                if(!LoginHelper.getInstance().hasBindPhone(PhoneRegisterActivity.this)){
                    routerService.openBindPhone(3, data.getIsFirstLogin() == 1);
                    finish();
                }else{
                    routerService.finishLogin(true);
                }
            }
        }


        public void onFailed(Throwable e) {
            // A status of -111 only closes the jump dialog and shows no message. Any other failure
            // closes the progress dialog and shows the server message, or a generic toast when
            // there is none.
            if (e instanceof ApiException && ((ApiException) e).getStatus() == -111) {
                dismissThirdPartyDialog();
            } else {
                dismissProgress();
                if (e != null && e instanceof ApiException) {
                    String msg = ((ApiException) e).getMsg();
                    if (StringUtils.isNotEmpty(msg)) {
                        Toast.makeText(PhoneRegisterActivity.this, msg, Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtils.showLongToast("登录发生异常");
                    }
                } else {
                    ToastUtils.showLongToast("登录发生异常");
                }
            }
        }
    };
    /**
     * Follows the same success and failure flow as qqLoginCallback, but it extends
     * ThirdPartyCallback, and onClick never sets a flag on it.
     */
    private ResultCallback<POUser> weiboLoginCallback = new ThirdPartyCallback() {

        @Override
        public void onLoginSuccess(POUser data) throws Exception {
            super.onLoginSuccess(data);
            dismissProgress();
            AccountRouterApi routerService = new YxRouter().createRouterService(PhoneRegisterActivity.this, AccountRouterApi.class);
            if (!isThirdPartyLogin()) {
                routerService.finishLogin(true);
            } else {
                if(!LoginHelper.getInstance().hasBindPhone(PhoneRegisterActivity.this)){
                    routerService.openBindPhone(3, data.getIsFirstLogin() == 1);
                    finish();
                }else{
                    routerService.finishLogin(true);
                }
            }
        }

        public void onFailed(Throwable e) {
            if (e instanceof ApiException && ((ApiException) e).getStatus() == -111) {
                dismissThirdPartyDialog();
            } else {
                dismissProgress();
                if (e != null && e instanceof ApiException) {
                    String msg = ((ApiException) e).getMsg();
                    if (StringUtils.isNotEmpty(msg)) {
                        Toast.makeText(PhoneRegisterActivity.this, msg, Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtils.showLongToast("登录发生异常");
                    }
                } else {
                    ToastUtils.showLongToast("登录发生异常");
                }
            }
        }

        @Override
        public void onStart() {
            dismissThirdPartyDialog();
            showProgress();

        }

        @Override
        public void onComplete(Object o) throws Exception {
            onLoginSuccess((POUser) o);
        }
    };
    private ProgressDialog progressDialog;
    /**
     * Copied into the phone field by initView when the launching intent carries "phone_number".
     */
    private String         presetPhone;

    /**
     * On success it stops the captcha countdown, saves the user through ShareLoginManager and
     * opens GuideCompleteInfo with request code 3000. A failure without a server message only
     * closes the dialog and tells the user nothing.
     */
    private ResultCallback<POUser> registerCallback = new ResultCallback<POUser>() {

        @Override
        public void onStart() {
            super.onStart();
            showProgress();
        }

        public void onRegisterSuccess(POUser data) throws Exception {
            sendCaptchaView.stopCountDown();
            dismissProgress();
            ShareLoginManager.saveLoginUser(data);
            Intent intent = new Intent(PhoneRegisterActivity.this, GuideCompleteInfo.class);
            intent.putExtra("isRegisterProfile", true);
            startActivityForResult(intent, 3000);
        }

        public void onFailed(Throwable e) {
            dismissProgress();
            if (e != null && e instanceof ApiException) {
                String msg = ((ApiException) e).getMsg();
                if (StringUtils.isNotEmpty(msg)) {
                    Toast.makeText(PhoneRegisterActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onEnd() {
            super.onEnd();
        }


        @Override
        public void onComplete(POUser o) throws Exception {
            onRegisterSuccess(o);
        }

    };

    /**
     * Attached to all three fields, so an edit in any of them re-checks both buttons.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence str, int start, int count, int after) {
        }

        public void afterTextChanged(Editable edit) {
            if (phoneEdit != null && captchaEdit != null) {
                String phone = phoneEdit.getText().toString().trim();
                String captcha = captchaEdit.getText().toString().trim();
                // Send-captcha stays disabled while a countdown runs, even when the number is
                // valid.
                sendCaptchaView.setEnabled(LoginHelper.getInstance().isPhoneNumber(phone) && !sendCaptchaView.isCountingDown());
                // A captcha length above 5 means exactly 6 characters, because the captcha field
                // is capped at 6.
                if (LoginHelper.getInstance().isPhoneNumber(phone) && captcha.length() > 5 && passwordEdit != null) {
                    // When the password field is hidden, phone and captcha are enough. Example: a
                    // valid phone, captcha "123456" and a visible password "abc" give a password
                    // length of 3, which fails the > 5 test, so the button ends up disabled.
                    if (!passwordEdit.isShown()) {
                        nextStepView.setEnabled(true);
                        return;
                    }
                    String password = passwordEdit.getText().toString().trim();
                    if (LoginHelper.getInstance().isPhoneNumber(phone) && password.length() > 5 && captcha.length() > 5) {
                        nextStepView.setEnabled(true);
                        return;
                    }
                }
            }
            // Every path that did not return above ends here, including the cases where a field is
            // still null.
            nextStepView.setEnabled(false);
        }
    };
    /**
     * onComplete starts the countdown, so the watcher keeps send-captcha disabled. A failure that
     * carries a server message re-enables the button so the user can retry.
     */
    private ResultCallback<String> captchaCallback    = new ResultCallback<String>() {

        public void onCaptchaSent(String data) throws Exception {
            sendCaptchaView.startCountDown();
        }

        public void onFailed(Throwable error) {
            super.onFailed(error);
            if (error != null && error instanceof ApiException) {
                String msg = ((ApiException) error).getMsg();
                if (StringUtils.isNotEmpty(msg)) {
                    Toast.makeText(PhoneRegisterActivity.this, msg, Toast.LENGTH_LONG).show();
                    sendCaptchaView.setEnabled(true);
                }
            }
        }

        @Override
        public void onComplete(String o) throws Exception {
            onCaptchaSent(o);
        }

    };
    private CaptchaReceiver smsAutoFillHelper;
    private YxRouter        router = new YxRouter();

    @Override
    protected int getLayoutId() {
        return R.layout.rigister_phone_activity;
    }

    @Override
    protected int getTitleBarId() {
        return R.layout.mpuser_register_title_bar;
    }

    @Override
    protected boolean enableTitleScroll() {
        // Returns the opposite of the base class's default.
        return !super.enableTitleScroll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindListeners dereferences the view fields, so they must already be assigned; only
        // initView assigns them.
        bindListeners();
        // Must run before initLoginHelpers, because every helper receives loginApi.
        initServices();
        initLoginHelpers();
        initDialogs();
    }

    private void initLoginHelpers() {
        qqLoginHelper = new QqLoginHelper(loginApi, this);
        wechatLoginHelper = new WechatLoginHelper(loginApi, this);
        weiboLoginHelper = new WeiboLoginHelper(loginApi, this);
        phoneRegisterHelper = new PhoneRegisterHelper(loginApi, this);
        captchaSender = new SmsCaptchaSender(loginApi, this, captchaCallback);
        // Unregistered in onDestroy.
        registerReceiver(wechatLoginHelper.getReceiver(), wechatLoginHelper.getIntentFilter());
        smsAutoFillHelper = new CaptchaReceiver(this);
        // A received captcha is written into captchaEdit, which fires the watcher and can enable
        // next step without any typing.
        smsAutoFillHelper.setListener(new CaptchaReceiver.CaptchaListener() {

            @Override
            public void onCaptchaReceived(String captcha) {
                captchaEdit.setText(captcha);
            }
        });
    }

    private void initServices() {
        httpClient = ApiClientFactory.getClient();
        loginApi = ApiClientFactory.getClient().create(LoginApi.class);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // Falls back to 0 when the extra is absent, overwriting the static value shared by
            // every instance.
            registerType = getIntent().getIntExtra("type", 0);
            presetPhone = getIntent().getStringExtra("phone_number");
        }
    }

    @Override
    protected void initView() {

        // 解析参数
        readIntentExtras();

        titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleText = (TextView) findViewById(R.id.titleText);
        context = this;
        titleRight = (TextView) findViewById(R.id.titleRightTextView);
        phoneEdit = (EditText) findViewById(R.id.phone_number);
        passwordEdit = (EditText) findViewById(R.id.password);
        nextStepView = (TextView) findViewById(R.id.next_step);
        // Stays disabled until the watcher sees valid input.
        nextStepView.setEnabled(false);
        sendCaptchaView = (SendCaptchaTextView) findViewById(R.id.send_captcha);
        captchaEdit = (EditText) findViewById(R.id.captcha);
        tipsLayout = (LinearLayout) findViewById(R.id.tips);
        agreeTextButton = (TextView) findViewById(R.id.agree_text_button);
        agreeTextButton.setText("《" + ArrayUtils.getAppName(this) + "使用协议》");
        findViewById(R.id.ll_weibo_login).setOnClickListener(this);
        findViewById(R.id.iv_wechat_login).setOnClickListener(this);
        findViewById(R.id.iv_qq_login).setOnClickListener(this);
        if (StringUtils.isNotEmpty(presetPhone)) {
            phoneEdit.setText(presetPhone);
        }
        titleText.setText("注册");
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    private void bindListeners() {
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        captchaEdit.addTextChangedListener(phoneTextWatcher);
        passwordEdit.addTextChangedListener(phoneTextWatcher);
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
        sendCaptchaView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        // Caps the phone number at 11 characters, the same length isPhoneNumber is then asked to
        // accept.
        phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
        // Besides the 20-character cap, the custom filter rejects a whole insertion when any
        // character fails isValidPasswordChar. Returning "" drops the inserted range and returning
        // null keeps the input as typed. So pasting a string with one rejected character inserts
        // nothing at all.
        passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    String word = Character.toString(source.charAt(i));
                    if (!LoginHelper.getInstance().isValidPasswordChar(word, true)) {
                        return "";
                    }
                }
                return null;
            }
        } });
        captchaEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        agreeTextButton.setOnClickListener(this);
    }

    private void initDialogs() {
        // Attaches the activity to the LoginManager instance obtained here.
        thirdPartyLoginManager = LoginManager.getInstance(this);
        thirdPartyLoginManager.attach(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progessbar_toast_opeateing));
        thirdPartyDialog = new ProgressDialog(this);
        thirdPartyDialog.setMessage("正在跳转第三方登录");
    }

    @Override
    protected void onDestroy() {
        hideKeyboard();
        super.onDestroy();
        // Cancels calls still pending on the shared client.
        if (httpClient != null) {
            httpClient.cancel();
        }
        if (thirdPartyDialog != null) {
            thirdPartyDialog.dismiss();
            thirdPartyDialog = null;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch lets the rest of the teardown run.
        try {
            if (wechatLoginHelper != null) {
                unregisterReceiver(wechatLoginHelper.getReceiver());
            }
        } catch (Exception e) {

        }
        if (smsAutoFillHelper != null) {
            smsAutoFillHelper.release();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // QQ and WeChat both report through qqLoginCallback with its third-party flag set, so a
        // success can lead to phone binding.
        if (viewId == R.id.iv_qq_login) {
            if (qqLoginHelper != null) {
                ((LoginCallback) qqLoginCallback).setThirdPartyLogin(true);
                qqLoginHelper.login(qqLoginCallback);
            }
        } else if (viewId == R.id.iv_wechat_login) {
            if (wechatLoginHelper != null) {
                ((LoginCallback) qqLoginCallback).setThirdPartyLogin(true);
                wechatLoginHelper.login(qqLoginCallback);
            }
        } else if (viewId == R.id.ll_weibo_login) {
            // Weibo uses its own callback and is started with mode 0.
            if (weiboLoginHelper != null) {
                weiboLoginHelper.login(0, weiboLoginCallback);
            }
        } else if(viewId == R.id.agree_text_button){
            // Opens the same agreement URL resource as the first keyword in UserPolicyTextView.
            new YxRouter().createRouterService(this, WebRouterApi.class).goWebView(getString(R.string.login_text_register_agree_url));
        } else if (viewId == R.id.next_step) {
            ((LoginCallback) qqLoginCallback).setThirdPartyLogin(false);
            // getPassword returns null when the password field is hidden, and that null goes into
            // the input unchanged.
            if (phoneRegisterHelper != null) {
                PhoneInfoInput input = new PhoneInfoInput();
                String phone = getPhone();
                String password = getPassword();
                String captcha = getCaptcha();
                input.setPhone(phone);
                input.setPassWord(password);
                input.setCaptcha(captcha);
                phoneRegisterHelper.register(input, registerCallback);
            }
        } else if (viewId == R.id.send_captcha) {
            // The request goes out with an empty request id and type 1. The countdown only starts
            // once captchaCallback reports success.
            if (captchaSender != null) {
                SendCaptchaInfo sendCaptchaInfo = new SendCaptchaInfo();
                sendCaptchaInfo.setReqid("");
                sendCaptchaInfo.setPhone(getPhone());
                sendCaptchaInfo.setType(1);
                captchaSender.send(sendCaptchaInfo);
            }
        } else if (viewId == R.id.titleLeft) {
            hideKeyboard();
            finish();
        } else if (viewId == R.id.titleRightTextView) {
            // The right title button closes this screen and ends the login flow as not completed.
            finish();
            new YxRouter().createRouterService(this, AccountRouterApi.class).finishLogin(false);
        }
    }

    /**
     * Any exception thrown while dismissing is swallowed, so callbacks can call this at any time.
     */
    protected void dismissThirdPartyDialog() {
        try {
            if (thirdPartyDialog != null && thirdPartyDialog.isShowing()) {
                thirdPartyDialog.dismiss();
            }
        } catch (Exception e) {

        }

    }

    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    /**
     * Returns null, not an empty string, when the field is absent or not shown.
     */
    public String getPassword() {
        if (passwordEdit != null && passwordEdit.isShown()) {
            return passwordEdit.getText().toString().trim();
        }
        return null;
    }

    public String getCaptcha() {
        return captchaEdit.getText().toString().trim();
    }

    protected void showProgress() {
        // Skips showing the dialog once the activity is finishing, because showing a dialog for a
        // finishing window can throw.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This code goes to the Weibo helper's SSO handler, and any exception from it is ignored.
        if (requestCode == 32973) {
            try {
                if (weiboLoginHelper != null) {
                    weiboLoginHelper.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
                }
            } catch (Exception e) {

            }
        } else if (requestCode == 11101 || requestCode == 10102) {
            // These two codes close the jump dialog and go to the Tencent SDK with the QQ helper's
            // listener.
            dismissThirdPartyDialog();
            if (qqLoginHelper != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginHelper.getUiListener());
            }
        } else if (requestCode == 3000) {
            // This is the result of GuideCompleteInfo, started by registerCallback. The login is
            // finished whatever resultCode is, and then the current session user is saved.
            AccountRouterApi routerService = new YxRouter().createRouterService(this, AccountRouterApi.class);
            routerService.finishLogin(true);
            com.yixia.videoeditor.po.POUser userSessionData = UserManager.getInstance().getCurrentUser();
            UserManager.saveUser(this, userSessionData);
        }
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only when the input method is active and a focused view can
        // supply a window token.
        if (imm.isActive()) {
            View focus = this.getWindow().getCurrentFocus();
            if (focus != null && imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
