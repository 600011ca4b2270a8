package com.yixia.videoeditor.ui.view.webview;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Image data addresses (data:image/...) a page opens stay in the page rather than replacing it.
 */
public class ImageJsHandler implements WebViewHandlerChain.Handler {

    @Override
    public boolean handle(Activity activity, WebView view, String url) {
        return url != null && url.startsWith("data:image/");
    }
}
