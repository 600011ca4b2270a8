/*
 * Login screen with two phone modes, SMS captcha (loginType 0) and password (loginType 1), plus
 * Weibo, WeChat and QQ sign-in. onCreate builds the LoginManager, the LoginApi client and one
 * helper per channel, then wires the clicks. Every login path first requires the agreement toggle,
 * which is the selected state of messageInfoText. Phone, WeChat and QQ logins report through
 * loginCallback, while Weibo reports through thirdPartyCallback; both callbacks dismiss dialogs
 * and then either close the screen or open phone binding. onActivityResult forwards the Weibo and
 * QQ SDK results and closes the screen after a successful registration. onDestroy cancels network
 * calls, unregisters the WeChat receiver, dismisses the dialogs and releases the captcha receiver.
 */
package com.yixia.videoeditor.user.login.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anet.channel.util.Utils;

import com.tencent.tauth.Tencent;
import com.yixia.base.AppConfig;
import com.yixia.base.BaseApp;
import com.yixia.base.net.call.ApiCallback;
import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.bean.PhoneInfoInput;
import com.yixia.bean.user.bean.SendCaptchaNewInfo;
import com.yixia.bridge.account.AccountRouterApi;
import com.yixia.mpuser.R;
import com.yixia.router.WebRouterApi;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.user.login.api.LoginApi;
import com.yixia.videoeditor.user.login.core.LoginCallback;
import com.yixia.videoeditor.user.login.core.LoginHelper;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.videoeditor.user.login.core.ThirdPartyCallback;
import com.yixia.videoeditor.user.login.core.captcha.CaptchaReceiver;
import com.yixia.videoeditor.user.login.core.captcha.NewSmsCaptchaSender;
import com.yixia.videoeditor.user.login.core.phone.PhoneCaptchaLogin;
import com.yixia.videoeditor.user.login.core.phone.PhonePasswordLogin;
import com.yixia.videoeditor.user.login.core.qq.QqLoginHelper;
import com.yixia.videoeditor.user.login.core.weibo.WeiboLoginHelper;
import com.yixia.videoeditor.user.login.core.wechat.WechatLoginHelper;
import com.yixia.widget.SendCaptchaTextView;
import com.yixia.widget.toast.ToastUtils;

/**
 * 登录activity 快速登录
 */
public class LoginActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * The shared API client, kept so that onDestroy can cancel its pending calls.
     */
    protected ApiCallback netClient;

    private LinearLayout titleLoginLayout;
    private ImageView backButton; // 退出登录
    private TextView loginButton; //登录
    private TextView normalLoginTitle;// 使用密码
    private TextView fastLoginTitle; // 快速登录
    private ImageView wechatLoginButton;

    private TextView messageInfoText;
    private View passwordLayout;
    private View captchaLayout;
    private View weiboLoginView;
    private ImageView qqLoginButton;
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText captchaInput;
    private SendCaptchaTextView sendCaptchaButton;
    private TextView forgetPasswordText;
    private TextView registerText;
    private ProgressDialog loadingDialog;
    private ProgressDialog thirdPartyDialog;
    private LoginManager loginManager;
    private LoginApi loginApi;
    private QqLoginHelper qqLogin;
    private WechatLoginHelper wechatLogin;
    private WeiboLoginHelper weiboLogin;
    private PhonePasswordLogin phonePasswordLogin;
    private CaptchaReceiver captchaReceiver;
    private NewSmsCaptchaSender captchaSender;
    private PhoneCaptchaLogin phoneCaptchaLogin;
    private Animation agreeTipAnimation;

    /**
     * On success, starts the send button's countdown; isCountingDown then keeps the button
     * disabled. On failure, the server message is shown and the button re-enabled only when the
     * error is an ApiException with a non-empty message. Any other failure leaves the button as it
     * is.
     */
    private ResultCallback<String> captchaCallback = new ResultCallback<String>() {
        @Override
        public void onComplete(String s) throws Exception {
            onCaptchaSent(s);
        }

        public void onCaptchaSent(String response) throws Exception {
            sendCaptchaButton.startCountDown();
        }

        @Override
        public void onFailed(Throwable e) {
            super.onFailed(e);
            if (e != null && e instanceof ApiException && StringUtils.isNotEmpty(
                    ((ApiException) e).getMsg())) {
                ToastUtils.show(((ApiException) e).getMsg());
                sendCaptchaButton.setEnabled(true);
            }
        }
    };

    /**
     * Subclasses can return true so that a successful login closes the screen at once, skipping
     * the phone-binding check.
     */
    protected boolean isSkipLoginCheck() {
        return false;
    }

    /**
     * Used by the captcha, password, WeChat and QQ logins. setShouldBindPhone is set just before
     * each launch: true for WeChat and QQ, false for phone logins. shouldBindPhone() therefore
     * reflects the login that was started last.
     */
    private ResultCallback<POUser> loginCallback = new LoginCallback() {

        @Override
        public void onComplete(POUser POUser) throws Exception {
            onSuccess(POUser);
        }

        @Override
        public void onStart() {
            // The third-party dialog is replaced by the general loading dialog once the request
            // actually starts.
            hideThirdPartyDialog();
            showLoadingDialog();
        }

        @Override
        public void onSuccess(POUser POUser) throws Exception {
            super.onSuccess(POUser);
            hideLoadingDialog();
            // Checks are made in this order. A skipped check closes the screen. When binding is
            // required, an account that already has a phone closes the screen; otherwise the
            // bind-phone route opens with 3 and a flag that is true when getIsFirstLogin() is 1,
            // and this screen stays open.
            if (isSkipLoginCheck()) {
                closeAfterLogin();
            } else if (shouldBindPhone()) {
                if (LoginHelper.getInstance().hasBindPhone(LoginActivity.this)) {
                    closeAfterLogin();
                } else {
                    YxRouter router = new YxRouter();
                    router.createRouterService(LoginActivity.this, AccountRouterApi.class)
                            .openBindPhone(3, POUser.getIsFirstLogin() == 1);
                }
            } else {
                closeAfterLogin();
            }
        }

        @Override
        public void onFailed(Throwable e) {
            // Status -111 only dismisses the third-party dialog and shows the server message; the
            // loading dialog is left as it is. Every other error hides the loading dialog and
            // shows the server message, or a fixed Chinese text when there is none.
            if (e instanceof ApiException && ((ApiException) e).getStatus() == -111) {
                hideThirdPartyDialog();
                ToastUtils.showLongToast(((ApiException) e).getMsg());
            } else {
                hideLoadingDialog();
                if (e != null && e instanceof ApiException
                        && StringUtils.isNotEmpty(
                        ((ApiException) e).getMsg())) {
                    ToastUtils.showLongToast(((ApiException) e).getMsg());
                } else {
                    ToastUtils.showLongToast("登录发生异常");
                }
            }
        }
    };

    /**
     * Used only by the Weibo login. On success it dismisses the third-party dialog rather than the
     * loading dialog. On status -111 it shows no toast.
     */
    private ResultCallback<POUser> thirdPartyCallback = new ThirdPartyCallback() {

        @Override
        public void onComplete(POUser POUser) throws Exception {
            onSuccess(POUser);
        }

        @Override
        public void onStart() {
            hideThirdPartyDialog();
            showLoadingDialog();
        }

        @Override
        public void onSuccess(POUser POUser) throws Exception {
            super.onSuccess(POUser);
            hideThirdPartyDialog();
            if (isSkipLoginCheck()) {
                closeAfterLogin();
            } else if (shouldBindPhone()) {
                if (LoginHelper.getInstance().hasBindPhone(LoginActivity.this)) {
                    closeAfterLogin();
                } else {
                    YxRouter router = new YxRouter();
                    router.createRouterService(LoginActivity.this, AccountRouterApi.class)
                            .openBindPhone(3, POUser.getIsFirstLogin() == 1);
                }
            } else {
                closeAfterLogin();
            }
        }

        @Override
        public void onFailed(Throwable e) {
            if (e instanceof ApiException && ((ApiException) e).getStatus() == -111) {
                hideThirdPartyDialog();
            } else {
                hideLoadingDialog();
                if (e != null && e instanceof ApiException
                        && StringUtils.isNotEmpty(
                        ((ApiException) e).getMsg())) {

                    ToastUtils.showLongToast(((ApiException) e).getMsg());
                } else {
                    ToastUtils.showLongToast("登录发生异常");
                }
            }
        }
    };

    /**
     * Attached to the phone, password and captcha fields, so an edit in any of them re-runs
     * updateLoginButton.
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
            updateLoginButton();
        }
    };

    /**
     * 0 is captcha mode and 1 is password mode. The two title tabs set it. updateLoginButton, the
     * send-captcha click and tv_login all read it.
     */
    private int loginType = 0;

    /**
     * Enables the login button only through an early return. Mode 0 needs a valid phone and a
     * non-empty captcha, and it also refreshes the send button. Mode 1 needs a valid phone and a
     * password of at least 6 characters. Everything else falls through and disables the button;
     * for example, mode 1 with a valid phone and "abc12" reaches break and leaves the button
     * disabled.
     */
    private void updateLoginButton() {
        if (passwordInput != null && phoneInput != null) {
            String phone = getPhone();
            switch (loginType) {
                case 0:
                    sendCaptchaButton
                            .setEnabled(LoginHelper.getInstance().isPhoneNumber(phone) && !sendCaptchaButton
                                    .isCountingDown());
                    if (LoginHelper.getInstance().isPhoneNumber(phone) && StringUtils.isNotEmpty
                            (getCaptcha
                                    ())) {
                        loginButton.setEnabled(true);
                        return;
                    }
                    break;
                case 1:
                    String password = getPassword();
                    if (LoginHelper.getInstance().isPhoneNumber(phone) && password.length
                            () > 5) {
                        loginButton.setEnabled(true);
                        return;
                    }
                    break;
            }
        }
        loginButton.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mpuser_dialog_login;
    }

    @Override
    protected int getTitleBarId() {
        return R.layout.mpuser_login_title_bar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initApi must come before initLoginHelpers, because every helper receives loginApi.
        // bindClickListeners dereferences the views assigned in initView, so initView must already
        // have run.
        initLoginManager();
        initApi();
        initLoginHelpers();
        bindClickListeners();

        // The dialogs exist only from this point on; the show and hide helpers check them for null
        // before use.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.progessbar_toast_opeateing));
        thirdPartyDialog = new ProgressDialog(this);
        thirdPartyDialog.setMessage("正在跳转第三方登录");
    }

    protected void initLoginHelpers() {
        qqLogin = new QqLoginHelper(loginApi, this);
        wechatLogin = new WechatLoginHelper(loginApi, this);
        weiboLogin = new WeiboLoginHelper(loginApi, this);

        phonePasswordLogin = new PhonePasswordLogin(loginApi, this);
        phoneCaptchaLogin = new PhoneCaptchaLogin(loginApi, this);
        captchaSender = new NewSmsCaptchaSender(loginApi, this, captchaCallback);

        // Registered here and unregistered in onDestroy.
        registerReceiver(wechatLogin.getReceiver(), wechatLogin.getIntentFilter());
        captchaReceiver = new CaptchaReceiver(this);
        captchaReceiver.setListener(new CaptchaReceiver.CaptchaListener() {
            @Override
            public void onCaptchaReceived(String captcha) {
                // Setting the text fires loginTextWatcher, so a captcha filled in automatically
                // also updates the login button.
                captchaInput.setText(captcha);
            }
        });
    }

    protected void initApi() {
        netClient = ApiClientFactory.getClient();
        loginApi = ApiClientFactory.getClient().create(LoginApi.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent whose "RouterBundle" has killSelf set to true closes the screen. Any other
        // new intent is ignored.
        Bundle bundle = intent.getBundleExtra("RouterBundle");
        if (bundle != null) {
            boolean killSelf = bundle.getBoolean("killSelf", false);
            if (killSelf) {
                finish();
                return;
            }
        }

    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        loginButton = (TextView) findViewById(R.id.tv_login);
        messageInfoText = (TextView) findViewById(R.id.login_message_info_tv);
        fastLoginTitle = (TextView) findViewById(R.id.tv_fast_login_title);
        normalLoginTitle = (TextView) findViewById(R.id.tv_normal_login_title);

        sendCaptchaButton = (SendCaptchaTextView) findViewById(R.id.send_captcha);
        captchaLayout = findViewById(R.id.ll_captcha);
        passwordLayout = findViewById(R.id.rl_pwd);
        qqLoginButton = (ImageView) findViewById(R.id.iv_qq_login);
        // Starts disabled; only updateLoginButton enables it.
        loginButton.setEnabled(false);

        weiboLoginView = findViewById(R.id.ll_weibo_login);
        wechatLoginButton = (ImageView) findViewById(R.id.iv_wechat_login);

        passwordInput = (EditText) findViewById(R.id.password_textview);
        captchaInput = (EditText) findViewById(R.id.captcha);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());

        phoneInput = (EditText) findViewById(R.id.phone_textview);
        // setFilters replaces any filters from the layout. The phone number is capped at 11
        // characters.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        // The password is capped at 20 characters. If any character in an inserted range fails
        // LoginHelper's check, returning "" discards the whole insertion; returning null keeps it.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                            Spanned dest, int dstart, int dend) {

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
        // Applies the initial mode before the watchers are attached. switchLoginMode calls
        // updateLoginButton itself.
        switchLoginMode(loginType);

        phoneInput.addTextChangedListener(loginTextWatcher);
        passwordInput.addTextChangedListener(loginTextWatcher);
        captchaInput.addTextChangedListener(loginTextWatcher);

        registerText = (TextView) findViewById(R.id.tv_register);
        // The register link is shown or hidden according to AppConfig.
        registerText.setVisibility(AppConfig.isRegisterHidden() ? View.GONE : View.VISIBLE);

        PlayerHolder.releasePlayers();

        // Reads the DEBUG flag from BuildConfig. The login title row is made visible only in debug
        // builds; otherwise it keeps its layout visibility.
        Boolean is_debug = (Boolean) Logger.
                getBuildConfigValue(Utils.context, "DEBUG");
        titleLoginLayout = (LinearLayout) findViewById(R.id.tv_login_title_ll);
        if (is_debug) {
            titleLoginLayout.setVisibility(View.VISIBLE);
        }

    }

    protected void initLoginManager() {
        loginManager = LoginManager.getInstance(this);
        // Attaches this activity to the LoginManager instance.
        loginManager.attach(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the shared client's pending requests before the activity's views go away.
        if (netClient != null) {
            netClient.cancel();
        }
        // unregisterReceiver throws if the receiver is not registered. That exception is
        // swallowed, so destruction continues.
        try {
            if (wechatLogin != null) {
                unregisterReceiver(wechatLogin.getReceiver());
            }
        } catch (Exception e) {
        }

        if (loadingDialog != null) {

            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (thirdPartyDialog != null) {
            thirdPartyDialog.dismiss();
            thirdPartyDialog = null;
        }
        if (captchaReceiver != null) {
            captchaReceiver.release();
        }
        super.onDestroy();
    }

    /**
     * Requires the views from initView; a null view here would throw on setOnClickListener.
     */
    protected void bindClickListeners() {
        backButton.setOnClickListener(this);
        weiboLoginView.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        messageInfoText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        sendCaptchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a captcha only in captcha mode. updateLoginButton already keeps this
                // button disabled for an invalid phone or during a countdown.
                if (loginType == 0) {
                    if (captchaSender != null) {
                        SendCaptchaNewInfo parameter = new SendCaptchaNewInfo();
                        parameter.setPhone(getPhone());
                        captchaSender.send(parameter);
                    }
                }
            }
        });
        fastLoginTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tabs store the mode first, because switchLoginMode and the later clicks
                // read loginType.
                loginType = 0;
                switchLoginMode(loginType);
            }
        });

        normalLoginTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginType = 1;
                switchLoginMode(loginType);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            // Clears BaseApp's inited flag and returns result 0, which equals RESULT_CANCELED.
            BaseApp.getInstance().setInited(false);
            setResult(0);
            finish();


        } else if (id == R.id.ll_weibo_login) {
            // checkAgreement returns true when the agreement is not selected and plays a hint
            // animation. The negated guard therefore starts a login only once the agreement is
            // accepted.
            if (!checkAgreement() && weiboLogin != null) {
                weiboLogin.login(0, thirdPartyCallback);
            }

        } else if (id == R.id.iv_wechat_login) {
            if (!checkAgreement() && wechatLogin != null) {
                // WeChat and QQ show the third-party dialog before handing off, and they require
                // phone binding. loginCallback's onStart later swaps that dialog for the loading
                // dialog.
                showThirdPartyDialog();
                ((LoginCallback) loginCallback).setShouldBindPhone(true);
                wechatLogin.login(loginCallback);
            }

        } else if (id == R.id.iv_qq_login) {
            if (!checkAgreement() && qqLogin != null) {
                showThirdPartyDialog();
                ((LoginCallback) loginCallback).setShouldBindPhone(true);
                qqLogin.login(loginCallback);
            }

        } else if (id == R.id.agree_text_button) {
            YxRouter router = new YxRouter();
            router.createRouterService(this, WebRouterApi.class)
                    .goWebView(getString(R.string.login_text_register_agree_url));
        } else if (id == R.id.tv_register) {
            Intent toRegisterIntent = new Intent(LoginActivity.this,
                    PhoneRegisterActivity.class);
            // Request 1001. A RESULT_OK from it closes this screen in onActivityResult.
            startActivityForResult(toRegisterIntent, 1001);

        } else if (id == R.id.tv_login) {
            if (!checkAgreement()) {
                ((LoginCallback) loginCallback).setShouldBindPhone(false);
                // Captcha mode sends the phone and captcha; password mode sends the phone and
                // password. All three values are trimmed.
                switch (loginType) {
                    case 0:
                        if (phoneCaptchaLogin != null) {
                            PhoneInfoInput parameter = new PhoneInfoInput();
                            String phone = getPhone();
                            String captcha = getCaptcha();
                            parameter.setCaptcha(captcha);
                            parameter.setPhone(phone);
                            phoneCaptchaLogin.login(parameter, loginCallback);
                        }
                        break;
                    case 1:
                        if (phonePasswordLogin != null) {
                            PhoneInfoInput parameter = new PhoneInfoInput();
                            String phone = getPhone();
                            String password = getPassword();
                            parameter.setPhone(phone);
                            parameter.setPassWord(password);
                            phonePasswordLogin.login(parameter, loginCallback);
                        }
                        break;
                }
            }
        } else if (id == R.id.tv_forget_password) {
            YxRouter router = new YxRouter();
            // The phone number is passed only if it validates; otherwise an empty string is sent.
            router.createRouterService(this, AccountRouterApi.class).openFindPassword(
                    LoginHelper.getInstance().isPhoneNumber(phoneInput.getText().toString())
                            ? phoneInput.getText().toString() : "");
        } else if (id == R.id.login_message_info_tv) {
            // This selected state is the agreement flag that checkAgreement reads.
            messageInfoText.setSelected(!messageInfoText.isSelected());
        }
    }

    private boolean checkAgreement() {
        if (!messageInfoText.isSelected()) {
            // The hint animation is loaded once and reused. Any animation already running is
            // cancelled first, so each failed attempt restarts it.
            if (agreeTipAnimation == null) {
                agreeTipAnimation = AnimationUtils
                        .loadAnimation(this, R.anim.mp_login_register_agree_tip_anim);
            }
            Animation animation = messageInfoText.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            messageInfoText.startAnimation(agreeTipAnimation);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The chosen tab gets the first color and size 18, and the other tab gets the second color and
     * size 15; then the matching input row is shown. Any type other than 0 or 1 changes nothing
     * here but still re-evaluates the login button.
     */
    private void switchLoginMode(int type) {
        switch (type) {
            case 0:
                fastLoginTitle.setTextColor(0xFF24242C);
                fastLoginTitle.setTextSize(18);
                normalLoginTitle.setTextColor(0xFF97979C);
                normalLoginTitle.setTextSize(15);
                captchaLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
                updateCaptchaButton();
                break;
            case 1:
                normalLoginTitle.setTextColor(0xFF24242C);
                normalLoginTitle.setTextSize(18);
                fastLoginTitle.setTextColor(0xFF97979C);
                fastLoginTitle.setTextSize(15);
                passwordLayout.setVisibility(View.VISIBLE);
                captchaLayout.setVisibility(View.GONE);
                break;
        }
        updateLoginButton();
    }

    private void updateCaptchaButton() {
        sendCaptchaButton
                .setEnabled(LoginHelper.getInstance().isPhoneNumber(getPhone()) && !sendCaptchaButton.isCountingDown());
    }

    protected void closeAfterLogin() {
        // Subclasses can override this to change what happens after a login or a registration;
        // here it only finishes.
        finish();
    }

    protected void showLoadingDialog() {
        // Exceptions are swallowed, and nothing is shown while the activity is finishing.
        try {
            if (loadingDialog != null && !isFinishing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {

        }


    }

    protected void hideLoadingDialog() {
        try {
            // Only dismisses a dialog that is showing. Unlike show, it does not check isFinishing.
            if (loadingDialog != null && loadingDialog.isShowing()) {

                loadingDialog.dismiss();

            }
        } catch (Exception e) {
        }
    }

    protected void showThirdPartyDialog() {
        try {
            if (thirdPartyDialog != null && !isFinishing()) {

                thirdPartyDialog.show();
            }
        } catch (Exception e) {
        }
    }

    protected void hideThirdPartyDialog() {
        try {
            if (thirdPartyDialog != null && thirdPartyDialog.isShowing()) {

                thirdPartyDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e(
                "LoginActivity onActivityResult requestCode:" + requestCode + ",resultCode:" +
                        resultCode);

        // 微博授权回调
        if (requestCode == 32973) {
            try {
                if (weiboLogin != null) {
                    // Passes the result to the Weibo helper's SSO handler. Any exception is
                    // swallowed.
                    weiboLogin.getSsoHandler()
                            .authorizeCallBack(requestCode, resultCode, data);
                }
            } catch (Exception e) {

            }
        } else if (requestCode == 11101
                || requestCode == 10102) {
            // QQ 登录回调
            hideThirdPartyDialog();
            if (qqLogin != null) {
                // Passes the result to the Tencent SDK with qqLogin's listener, which delivers the
                // QQ login outcome.
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLogin.getUiListener());
            }
        } else if (requestCode == 1000) {

            switch (resultCode) {
                // Only RESULT_OK closes the screen; any other result leaves it open.
                case RESULT_OK:
                    closeAfterLogin();
                    break;
            }
        } else if (requestCode == 1001) {
            switch (resultCode) {
                case RESULT_OK:
                    closeAfterLogin();
                    break;
            }
        }
    }

    private void finishSuper() {
        super.finish();
    }

    @Override
    public void finish() {
        // Routes through finishSuper, which calls the base class finish.
        finishSuper();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public String getPhone() {
        // The getters trim their values, so the checks in updateLoginButton and the login requests
        // see the same strings.
        return phoneInput.getText().toString().trim();
    }

    public String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    public String getCaptcha() {
        return captchaInput.getText().toString().trim();
    }

    @Override
    protected boolean enableTitleScroll() {
        return false;
    }

    @Override
    protected void onPause() {
        hideKeyboard();
        super.onPause();
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Hides the keyboard of the currently focused view. When nothing has focus, nothing
        // happens.
        if (imm.isActive()) {
            View focusView = getWindow().getCurrentFocus();
            if (focusView != null && imm != null) {
                imm.hideSoftInputFromWindow(
                        focusView.getWindowToken(),
                        0);
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        // System back also clears BaseApp's inited flag, just as the back button does, but it sets
        // no result.
        BaseApp.getInstance().setInited(false);
        super.onBackPressedSupport();
    }

    @Override
    public boolean isCheckAddi() {
        return false;
    }
}
