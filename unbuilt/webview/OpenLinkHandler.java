package webview;

import com.yixia.module.common.ui.webview.WebViewFragment;

import jsbridge.JsCallback;
import jsbridge.JsHandler;

/**
 * The payload is treated as a link URL and passed to WebViewFragment.openLink as is.
 */
public final class OpenLinkHandler implements JsHandler {
    @Override
    public final void handle(String linkUrl, String callId, JsCallback callback) {
        WebViewFragment.openLink(linkUrl, callId, callback);
    }
}
