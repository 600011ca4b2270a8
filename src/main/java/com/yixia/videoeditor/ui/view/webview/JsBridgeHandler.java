package com.yixia.videoeditor.ui.view.webview;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The bridge of a plain page: share-app addresses go to those apps, image data stays in the page.
 */
public class JsBridgeHandler implements WebViewHandlerChain.Handler {

    @Override
    public boolean handle(Activity activity, WebView view, String url) {
        return new ShareJsHandler().handle(activity, view, url) || new ImageJsHandler().handle(activity, view, url);
    }
}
