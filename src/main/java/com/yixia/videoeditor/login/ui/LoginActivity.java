/*
 * Shows the login dialog and runs the QQ, Weixin and Weibo sign-ins, plus links to phone login and
 * phone registration. QQ runs through the Tencent SDK: login, then saving the token, then fetching
 * the profile, then a qqsso.json request. Weixin sends an auth request, waits for a broadcast
 * carrying a code, and then posts it to wxsso.json. Both server replies are parsed into the shared
 * user and end in onLoginSuccess and then onUserUpdated. The loginInProgress flag stops a second
 * QQ or Weixin attempt from starting until the current one's callback or broadcast clears it.
 */
package com.yixia.videoeditor.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.commom.utils.AlertUtils;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import app.share4.InstalledAppChecker;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.stat.login.ActivityHelper;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.widget.toast.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends LoginBaseActivity {
    private IWXAPI wxApi;
    private String weixinCode;
    private boolean fromShareItem;

    /**
     * agreeSpan is declared here, but onCreate builds its own local SpannableString for the
     * agreement text.
     */
    private SpannableString agreeSpan = null;
    private ImageView closeButton;
    /**
     * Set only when onCreate registers the two receivers, so onDestroy unregisters them only then;
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private boolean receiversRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An is_redpacket extra of true picks the red-packet layout; a missing intent or a false
        // extra gives the plain dialog.
        if (getIntent() != null && getIntent().getBooleanExtra("is_redpacket", false))
            setContentView(R.layout.dialog_login_redpacket);
        else
            setContentView(R.layout.dialog_login);

        closeButton = (ImageView) findViewById(R.id.btn_close_dialog);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button reports RESULT_CANCELED before finishing, which goes through
                // the animated finish below.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        findViewById(R.id.login_weibo_button).setOnClickListener(this);

        //腾讯的初始化
        AppConfig.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        findViewById(R.id.login_qq_button).setOnClickListener(this);
        findViewById(R.id.login_weixin_button).setOnClickListener(this);
        findViewById(R.id.login_phone_button).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.agree_text_button);
        SpannableString agreeText = new SpannableString(getString(R.string.login_text_register_agree));
        // Underlines from character index 3 to the end, so the first three characters of the
        // agreement string stay plain; the string must have at least three characters or setSpan
        // throws.
        agreeText.setSpan(new UnderlineSpan(), 3, agreeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(agreeText);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, InternalBrowserActivity.class);
                intent.putExtra("url", getString(R.string.login_text_register_agree_url));
                intent.putExtra("needRefresh", true);
                intent.putExtra("needShare", false);
                startActivity(intent);
            }
        });

        findViewById(R.id.register_phone_button).setOnClickListener(this);


        // finish() only schedules the close, so the rest of onCreate still runs after this.
        if (getIntent().getBooleanExtra("isFromInternal", false)) {
            finish();
        }

        fromShareItem = getIntent().getBooleanExtra("isFromShareItem", false);
        isFromUrl = getIntent().getBooleanExtra("isFromUrl", false);
        if (isFromUrl) {
            startUrl = getIntent().getStringExtra("startUrl");
        }

        // One of three branches runs: a pending Weibo request starts authorization at once, a
        // share-item launch binds Weibo, and only the remaining case registers the login and
        // Weixin receivers.
        if (AppConfig.weiboLoginRequested) {
            startWeiboLogin();
        } else {
            if (fromShareItem) {
                bindWeibo();
            } else {
                // 注册广播接收器
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.yixia.videoeditor.broadcast.activity.login");
                registerAppReceiver(loginReceiver, intentFilter);
                registerAppReceiver(weixinReceiver, new IntentFilter("com.yixia.videoeditor.broadcast.activity.login.weixin"));
                receiversRegistered = true;
            }
        }
    }



    /**
     * On Android 13 and later the receivers are registered as not exported, so only broadcasts
     * from inside the app reach them; older releases have no such flag and use the plain overload.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    public void startWeiboLogin() {
        authorizeWeibo();
    }

    @Override
    public void onLoginFinished() {
        finish();
    }

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yixia.videoeditor.broadcast.activity.login".equals(intent.getAction())) {
                // Observers get 200 before the result is set and the activity closes.
                observable.notifyObservers(200);
                LoginActivity.this.setResult(RESULT_OK);
                LoginActivity.this.finish();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered together because onCreate registers them together under
        // the same flag.
        if (loginReceiver != null && receiversRegistered) {
            unregisterReceiver(loginReceiver);
        }
        if (weixinReceiver != null && receiversRegistered) {
            unregisterReceiver(weixinReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 登录及接口调用的回调请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Only these two request codes go to the Tencent SDK; it decodes the result and calls
            // back into qqLoginListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
    }

    /**
     * Guards the QQ and Weixin buttons against a second tap. It is set when a flow starts and
     * cleared by the QQ listener callbacks, by the Weixin receiver, or right away when Weixin is
     * missing or too old.
     */
    boolean loginInProgress = false;


    /**
     * 保存QQ授权信息
     *
     * @param response
     */
    public void saveQqToken(JSONObject response) {
        // getString throws when a key is missing, and the catch then ignores it, so a partial
        // response leaves the Tencent session unchanged. The session is set only when all three
        // values are non-empty.
        try {
            String token = response.getString("access_token");
            String expires = response.getString("expires_in");
            String openId = response.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {

                AppConfig.tencent.setAccessToken(token, expires);
                AppConfig.tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * qq授权监听
     */
    IUiListener qqLoginListener = new BaseAuthListener() {


        // Clears the guard first, then stores the token so that fetchQqUserInfo can build a
        // QQToken from the session.
        @Override
        protected void onAuthComplete(JSONObject response) {
            loginInProgress = false;
            saveQqToken(response);

            fetchQqUserInfo();
        }

        @Override
        public void onCancel() {
            loginInProgress = false;
            super.onCancel();
        }

        @Override
        public void onError(UiError error) {
            loginInProgress = false;
            super.onError(error);
        }
    };

    /**
     * Base listener that casts every successful response to JSONObject and hands it to the
     * onAuthComplete hook. By default it only logs errors and ignores cancels.
     */
    class BaseAuthListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Logger.debug("ok");
            onAuthComplete((JSONObject) response);
        }

        protected void onAuthComplete(JSONObject response) {

        }


        @Override
        public void onError(UiError e) {
            Logger.debug("onError: "
                    + e.errorDetail);
        }

        @Override
        public void onCancel() {
        }

    }

    ;

    /**
     * 获取QQ授权用户信息
     */
    final void fetchQqUserInfo() {

        // When AppConfig.tencent is null, nothing happens and no login request is sent.
        if (AppConfig.tencent != null) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(Object response) {

                    JSONObject json = (JSONObject) response;
                    // The profile is used only when it has figureurl. getString on figureurl_qq_2
                    // throws if that key is missing, which skips submitQqLogin entirely.
                    if (json.has("figureurl")) {
                        try {
                            Logger.debug("figureurl_qq_2 " + json.getString("figureurl_qq_2"));
                            VideoApplication.getModel().qqIcon = json.optString("figureurl_qq_2");
                            VideoApplication.getModel().qqWeiboNick = json.optString("nickname");
                            // Expiry, open id and token come from the session that saveQqToken
                            // filled, not from this profile response.
                            VideoApplication.getModel().qqExpire = AppConfig.tencent
                                    .getExpiresIn();

                            VideoApplication.getModel().qqWeiboId = AppConfig.tencent
                                    .getOpenId();
                            VideoApplication.getModel().qqWeiboToken = AppConfig.tencent
                                    .getAccessToken();


                            submitQqLogin();
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                }

                @Override
                public void onCancel() {
                }

            };
            // The user-info request is made once; its listener calls submitQqLogin on success.
            AppConfig.qqUserInfo = new UserInfo(this, AppConfig.tencent.getQQToken());
            AppConfig.qqUserInfo.getUserInfo(listener);

        }
    }

    private void submitQqLogin() {

        // Request fields for qqsso.json are built on the UI thread from the values that
        // fetchQqUserInfo stored in the application model.
        final HashMap params = new HashMap<>();

        params.put("weiboToken", VideoApplication.getModel().qqWeiboToken);
        params.put("expire", VideoApplication.getModel().qqExpire);
        params.put("weiboId", VideoApplication.getModel().qqWeiboId);
        params.put("icon", VideoApplication.getModel().qqIcon);

        try {
            // The nickname is URL-encoded as UTF-8; if encoding fails, the nick field is left out
            // and the request still goes ahead.
            params.put("nick", URLEncoder.encode(VideoApplication.getModel()
                    .qqWeiboNick, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        params.put("agent", getUserAgent());

        params.put("channel", VideoApplication
                .getInstance().getUmengChannel());
        params.put("withSign", "yizhibo");


        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected void onPostExecute(String result) {
                handleResult(result);
            }

            // hideProgress runs first, so the spinner always goes away. The user is only parsed
            // and logged in when both isSuccess and checkResult pass.
            protected void handleResult(String result) {
                hideProgress();
                if (ResponseUtils.isSuccess(result)) {
                    if (checkResult(result)) {

                        ResponseUtils.parseUser(result, user);
                        try {
                            // Stores a Weibo access token built from the parsed user's Weibo token
                            // and expiry; any failure here is printed and login continues.
                            Oauth2AccessToken token = new Oauth2AccessToken(user.getWeiboToken(),
                                    String.valueOf(user.weiboExpiresTime));
                            AccessTokenKeeper.keepAccessToken(LoginActivity.this, token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onLoginSuccess();
                        //统计QQ登录
                        Analytics.logLogin(LoginActivity.this, "QQ");

                        onUserUpdated(user);
                    }
                } else {
                    try {
                        // On failure the server's msg field is shown; a reply that is not JSON
                        // shows nothing.
                        ToastUtils.show(new JSONObject(result).optString("msg"));

                    } catch (JSONException e) {
                    }
                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                return requestQqLogin(voids);
            }


            protected String requestQqLogin(Void... voids) {

                String url = ApiClient.getBaseUrl()
                        + "qqsso.json";

                return ApiClient.request(
                        url, params);
            }

        }.execute();
    }

    @Override
    protected void onUserUpdated(POUser user) {
        // Callers that expect a result get RESULT_OK and the dialog closes. Share-item launches
        // just close, and every other case goes on to handleLoginSuccess.
        if (isForResult) {
            setResult(RESULT_OK);
            finish();
        } else if (fromShareItem) {
            finish();
        } else {
            handleLoginSuccess();
        }
    }

    @Override
    public void onClick(View v) {
        // The network check runs before the switch, so with no connection every button, close
        // included, only shows the no-network alert.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AlertUtils.showNoNetwork();
            return;
        }
        switch (v.getId()) {
            // Closes directly through the animated path without setting a result.
            case R.id.textview3:
                finishWithAnimation();
                break;
            case R.id.login_weibo_button:
                startWeiboLogin();

                ActivityHelper.getInstance().logLoginClick(5);
                break;
            case R.id.login_phone_button:

                startActivity(createIntent(LoginPasswordActivity.class)
                        .putExtra("is_login", true));
                ActivityHelper.getInstance().logLoginClick(2);
                break;
            case R.id.register_phone_button:
                try {
                    startActivity(createIntent(PhoneRegisterActivity.class)
                            .putExtra("type", 0));
                } catch (Exception e) {
                    Logger.error(e);
                }
                ActivityHelper.getInstance().logLoginClick(1);
                break;
            case R.id.login_qq_button:
                // A tap while a QQ or Weixin login is pending is ignored.
                if (!loginInProgress) {
                    startQqLogin();
                    ActivityHelper.getInstance().logLoginClick(4);
                }
                break;
            case R.id.login_weixin_button:
                if (!loginInProgress) {
                    AppConfig.isWeixinLogin = true;
                    loginInProgress = true;
                    // Uses the API instance supplied by the application, and creates and registers
                    // one only when that returns null.
                    wxApi = VideoApplication.createDirectories().resetConfig();
                    if (wxApi == null) {
                        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
                        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
                    }
                    // Both checks clear the guard before returning, so the user can tap again once
                    // Weixin is installed or updated.
                    if (!wxApi.isWXAppInstalled()) {
                        loginInProgress = false;
                        ToastUtils.show(R.string.sns_weixin_uninstall);
                        return;
                    } else if (!wxApi.isWXAppSupportAPI()) {
                        loginInProgress = false;
                        ToastUtils.show(R.string.sns_weixin_version_low);
                        return;
                    }

                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // The state value is "clipapp" followed by the current time in milliseconds,
                    // so each request carries a different value.
                    req.state = "clipapp" + new Date().getTime();

                    // The reply does not come back here; a broadcast with the login.weixin action
                    // is expected to bring the code to weixinReceiver.
                    wxApi.sendReq(req);
                    ActivityHelper.getInstance().logLoginClick(3);
                }
                break;
        }
    }

    /**
     * 启动QQ登录
     */
    private void startQqLogin() {
        // When QQ is not installed, only a hint is shown and the guard is left unset.
        if (!InstalledAppChecker.isQqInstalled(LoginActivity.this)) {
            ToastUtils.show(
                    R.string.install_qq_hint);
        } else {
            loginInProgress = true;
            // With a valid session the old session is logged out and a new login is started; the
            // listener callbacks clear loginInProgress.
            if (!AppConfig.tencent.isSessionValid()) {
                Logger.debug("XX", "loginQQ loginListener ");
                AppConfig.tencent.login(this, "all", qqLoginListener);

            } else {
                AppConfig.tencent.logout(this);
                AppConfig.tencent.login(this, "all", qqLoginListener);
            }
        }

    }

    private void finishWithAnimation() {
        // Calls super.finish() directly, because the overridden finish() calls this method and
        // would otherwise recurse.
        super.finish();
        overridePendingTransition(R.anim.activity_bottom_in_login,
                R.anim.activity_bottom_out_login);
    }

    /**
     * Every close, including the ones from receivers and result handlers, plays the bottom slide
     * animation.
     */
    @Override
    public void finish() {
        finishWithAnimation();
    }


    private void submitWeixinLogin(final String code) {
        new AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void... params) {
                // Any exception during the request turns the result into null, which the
                // post-execute step treats as a failure.
                String result = null;
                try {
                    final HashMap map = new HashMap<>();

                    map.put("code", code);

                    map.put("agent", getUserAgent());

                    map.put("channel", VideoApplication
                            .getInstance().getUmengChannel());
                    map.put("withSign", "yizhibo");


                    String url = ApiClient.getBaseUrl()
                            + "wxsso.json";
                    result = ApiClient.request(
                            url, map);

                    Logger.log(LoginActivity.this, "result sampleco " + (result != null));

                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
                return result;
            }

            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected void onPostExecute(String result) {
                hideProgress();

                // Unlike QQ, a failed Weixin reply always shows the generic retry message and
                // never reads the server's msg.
                if (ResponseUtils.isSuccess(result)) {

                    if (checkResult(result)) {
                        ResponseUtils.parseUser(result, user);
                        onLoginSuccess();
                        //统计微信登录
                        Analytics.logLogin(LoginActivity.this, "WEIXIN");
                        onUserUpdated(user);
                    }
                } else {
                    ToastUtils.show(R.string.login_retry);
                }
            }
        }.execute();
    }

    private final BroadcastReceiver weixinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yixia.videoeditor.broadcast.activity.login.weixin".equals(intent
                    .getAction())) {
                // Only status 1 submits the received code; any other status, including a missing
                // extra that defaults to 0, submits nothing.
                int status = intent.getIntExtra("status", 0);

                switch (status) {
                    case 1:
                        weixinCode = intent.getStringExtra("code");
                        submitWeixinLogin(weixinCode);
                        break;

                    default:
                        break;
                }
                // Runs for every status, so a declined or failed Weixin auth also re-enables the
                // buttons.
                loginInProgress = false;
            }
        }
    };
}
