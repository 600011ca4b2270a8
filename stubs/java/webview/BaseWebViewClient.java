// Stand-in for the GrowingIO touch SDK's web view client base (not served by any registry): the
// WebView's two intercept calls are handed to onInterceptRequest / onInterceptUrl.
package webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return onInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return onInterceptUrl(view, url);
    }

    public WebResourceResponse onInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    public WebResourceResponse onInterceptUrl(WebView view, String url) {
        return null;
    }
}
