/*
 * Runs an OAuth2 implicit-grant login for a QQ Weibo account inside a WebView. onCreate checks the
 * network and reads the app key and redirect URI from the QQWeiboUtils config. It then builds the
 * authorize URL with a random state and calls startOauth, which shows a spinner and loads that URL
 * with OauthWebViewClient attached. handleAuthCallback parses the token fields from the URL
 * fragment and checks the state. On success it saves the fields through QQWeiboUtils and
 * LoginChecker, copies them onto the application user, and finishes with RESULT_OK.
 */
package com.yixia.videoeditor.ui.sns;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.util.QQWeiboUtils;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;

import com.yixia.videoeditor.ui.home.LoginChecker;

public class TencentOauthSns extends BaseActivity {

    public WebView webView;

    /**
     * OauthHandler constructed with this activity.
     */
    public Handler handler = new OauthHandler(this);

    private String redirectUri;


    /**
     * Becomes true only after a callback whose state matched and whose token was stored; other
     * classes read it through isAuthorized.
     */
    private boolean authorized;

    private String appKey;
    private String oauthState;
    public String authUrl;
    private ProgressDialog progressDialog;
    private RelativeLayout loadingLayout;

    int retryCount = 0;
    Dialog dialog;
    public static int authAttempts = 0;

    /**
     * These static accessors give other classes read access to private fields of the given
     * activity.
     */
    public static RelativeLayout getLoadingLayout(TencentOauthSns sns) {
        return sns.loadingLayout;
    }

    public static boolean isAuthorized(TencentOauthSns sns) {
        return sns.authorized;
    }

    public static ProgressDialog getProgressDialog(TencentOauthSns sns) {
        return sns.progressDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        titleTextView.setText(R.string.bind_qqweibo_title);
        titleLeftView.setVisibility(View.VISIBLE);
        titleLeftView.setOnClickListener(new BackClickListener(this));
        this.loadingLayout = (RelativeLayout) findViewById(R.id.loadingview);

        // With no network, the reconnect dialog (id 4) is shown and all OAuth setup is skipped, so
        // webView and progressDialog stay null.
        if (!QQWeiboUtils.isNetworkAvailable(this)) {
            showDialog(4);
            return;
        }

        // Any exception while reading the config or building the URL is only printed, and no login
        // page is loaded.
        try {
            appKey = QQWeiboUtils.getConfig().getProperty("APP_KEY");
            redirectUri = QQWeiboUtils.getConfig().getProperty("REDIRECT_URI");
            if (appKey != null && !"".equals(appKey) && redirectUri != null && "".equals(redirectUri)) {
                // the result of this check is not used
            }
            // A random 64-bit value in hex, sent as the state parameter. handleAuthCallback
            // accepts a redirect only if it returns this same value.
            oauthState = Long.toHexString(new SecureRandom().nextLong());
            // response_type=token makes the server return the token in the redirect URL's
            // fragment, which handleAuthCallback parses.
            authUrl = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=" + appKey
                    + "&response_type=token&redirect_uri=" + redirectUri + "&state=" + oauthState;
            startOauth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void startOauth() {
        // The spinner cannot be cancelled by the user; it stays up until code elsewhere dismisses
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        webView = (WebView) findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webView.loadUrl(authUrl);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d("newProgress", newProgress + "..");
            }

        });
        // Navigation events for the login page go to OauthWebViewClient, which holds this
        // activity.
        webView.setWebViewClient(new OauthWebViewClient(this));
    }

    /**
     * Expects a URL with the fields after the '#', separated by '&'. They are read by position,
     * not by key: access token, expiry, open id, open key, refresh token, state, name and nick.
     */
    public void handleAuthCallback(String url) {


        try {
            // For example, "...#access_token=abc&expires_in=3600&..." gives params[0] =
            // "access_token=abc", and its value "abc" becomes accessToken. Fewer than eight
            // fields, a field without '=', or no '#' throws, and the empty catch below drops it
            // silently.
            String[] params = url.split("#")[1].split("&");
            String accessToken = params[0].split("=")[1];
            String expiresIn = params[1].split("=")[1];
            String openId = params[2].split("=")[1];
            String openKey = params[3].split("=")[1];
            String refreshToken = params[4].split("=")[1];
            String state = params[5].split("=")[1];
            String name = params[6].split("=")[1];
            String nick = params[7].split("=")[1];

            Context context = getApplicationContext();
            // The data is stored only when the token is non-empty and the returned state equals
            // oauthState. Otherwise nothing is saved and the activity stays open.
            if (accessToken == null || "".equals(accessToken) || oauthState == null || !oauthState.equals(state)) {

            } else {
                try {
                    // Only the nickname is URL-decoded, as UTF-8; if decoding fails, the raw value
                    // is kept.
                    nick = URLDecoder.decode(nick, "utf8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                QQWeiboUtils.saveSharePersistent(context, "ACCESS_TOKEN", accessToken);
                QQWeiboUtils.saveSharePersistent(context, "EXPIRES_IN", expiresIn);
                QQWeiboUtils.saveSharePersistent(context, "OPEN_ID", openId);
                QQWeiboUtils.saveSharePersistent(context, "OPEN_KEY", openKey);
                QQWeiboUtils.saveSharePersistent(context, "REFRESH_TOKEN", refreshToken);
                QQWeiboUtils.saveSharePersistent(context, "NAME", name);
                QQWeiboUtils.saveSharePersistent(context, "NICK", nick);
                QQWeiboUtils.saveSharePersistent(context, "CLIENT_ID", appKey);
                // The authorization time is stored in whole seconds since the epoch.
                QQWeiboUtils.saveSharePersistent(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000l));
                Toast.makeText(this, R.string.sns_weibo_authorize_success, Toast.LENGTH_SHORT).show();
                LoginChecker.putString(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.TENCENT_TOKEN.toString(),
                        accessToken);
                LoginChecker.putString(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.TENCENT_USERNAME.toString(), nick);

                // The in-memory user is updated as well, so the change takes effect without
                // reloading preferences.
                VideoApplication.getUser().isQq = true;
                VideoApplication.getUser().tencentUsername = nick;
                VideoApplication.getUser().tencentToken = accessToken;
                VideoApplication.getUser().tencentId = openId;

                // finish() does not end this method, so authorized is still set afterwards.
                setResult(RESULT_OK);
                finish();
                authorized = true;
            }


        } catch (Exception e) {
        }
    }

    /**
     * Id 3 builds a progress dialog with a loading message, and id 4 builds the reconnect prompt
     * with yes and no listeners. The result is also kept in the dialog field.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 3:
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage(getString(R.string.loading_tips));
                break;
            case 4:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.checknetwork_reconnect);
                builder.setPositiveButton(R.string.record_camera_cancel_dialog_yes, new ConfirmClickListener(this));
                builder.setNegativeButton(R.string.record_camera_cancel_dialog_no, new DeclineClickListener(this));
                dialog = builder.create();
                break;
        }
        return dialog;
    }

}
