package web;

import android.webkit.WebView;

/**
 * Hook run after a WebView starts loading a URL, where page tracking attaches. No page tracker
 * is part of the build, so nothing is recorded.
 */
public final class WebViewHelper {
    private WebViewHelper() {
    }

    public static void onLoadUrl(WebView webView, String url) {
    }
}
