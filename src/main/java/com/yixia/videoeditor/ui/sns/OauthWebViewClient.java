package com.yixia.videoeditor.ui.sns;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Watches the sign-in page: the redirect carrying the token goes to handleAuthCallback. */
public class OauthWebViewClient extends WebViewClient {
    private final TencentOauthSns activity;

    public OauthWebViewClient(TencentOauthSns activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url != null && url.contains("access_token=")) {
            view.stopLoading();
            activity.handleAuthCallback(url);
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!TencentOauthSns.isAuthorized(activity)) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
