package webview;

import com.yixia.module.common.ui.webview.WebViewFragment;

import jsbridge.JsCallback;
import jsbridge.JsHandler;

/**
 * Forwards the H5 payload to WebViewFragment.openWeb, with the call id and callback unchanged.
 */
public final class OpenWebHandler implements JsHandler {
    @Override
    public final void handle(String data, String callId, JsCallback callback) {
        WebViewFragment.openWeb(data, callId, callback);
    }
}
