/*
 * Shows one http or https page, passed as the "action_open_url" intent extra, in a full-screen
 * WebView built in code. onCreate creates the WebView, wraps it in a LinearLayout, sets that as
 * the content and only then loads the URL. A missing or non-web URL finishes the activity at once.
 * Back presses walk the page history before leaving, and onDestroy detaches and tears down the
 * WebView.
 */
package com.growingio.android.sdk.gtouch;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import web.WebViewHelper;

public class PreviewDetailsActivity extends Activity {
    public static final String TAG = "PreviewDetailsActivity";
    public WebView webView;

    /**
     * The null check covers the case where initWebView never ran. The view is removed from its
     * parent first, then loading and JavaScript are stopped and history and child views are
     * cleared before destroy.
     */
    public final void releaseWebView() {
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Must run before loadUrlFromIntent and onBackPressed, which use the field without a null
     * check. Mixed content is always allowed, so an https page may pull in http resources.
     */
    public final void initWebView() {
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    public final void loadUrlFromIntent() {
        String url = getIntent().getStringExtra("action_open_url");
        if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
            webView.loadUrl(url);
            WebViewHelper.onLoadUrl(webView, url);
        } else {
            finish();
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(webView, layoutParams);
        setContentView(linearLayout);
        loadUrlFromIntent();
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }
}
