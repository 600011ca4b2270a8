package com.yixia.videoeditor.ui.view.webview;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The bridge of a plain page: share-app addresses go to those apps, image data stays in the page.
 */
public class JsBridgeHandler implements WebViewHandlerChain.Handler {

    private final WebViewHandlerChain chain = new WebViewHandlerChain();

    public JsBridgeHandler() {
        chain.addHandler(new ShareJsHandler());
        chain.addHandler(new ImageJsHandler());
    }

    @Override
    public boolean handle(Activity activity, WebView view, String url) {
        return chain.handle(activity, view, url);
    }
}
