package webview;

import com.yixia.module.common.ui.webview.WebViewFragment;

import jsbridge.JsCallback;
import jsbridge.JsHandler;

/**
 * Forwards the close request to WebViewFragment.close with the H5 data, call id and callback.
 */
public final class CloseWebHandler implements JsHandler {
    @Override
    public final void handle(String data, String callId, JsCallback callback) {
        WebViewFragment.close(data, callId, callback);
    }
}
