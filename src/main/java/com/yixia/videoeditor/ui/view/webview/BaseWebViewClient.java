package com.yixia.videoeditor.ui.view.webview;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yixia.videoeditor.ui.view.PullToRefreshWebView;

/**
 * The client of a page in a pull-to-refresh view: the addresses the page opens go to
 * jsBridgeHelper first, and a finished page ends the refresh.
 */
public class BaseWebViewClient extends WebViewClient {

    protected final Activity activity;
    protected PullToRefreshWebView refreshView;
    protected JsBridgeHelper jsBridgeHelper;
    protected WebViewHandlerChain handlerChain;

    public BaseWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return (jsBridgeHelper != null && jsBridgeHelper.handle(activity, view, url))
                || (handlerChain != null && handlerChain.handle(activity, view, url));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }
}
