package com.yixia.videoeditor.ui.view.webview;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The client of an in-app page: the addresses it opens go to handlerChain first.
 */
public class JsWebViewClient extends WebViewClient {

    protected final Activity activity;
    protected final BridgeWebView webView;
    protected WebViewHandlerChain handlerChain = new WebViewHandlerChain();

    public JsWebViewClient(Activity activity, BridgeWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handlerChain.handle(activity, view, url);
    }
}
