/*
 * JS bridge handler that passes an open-web request's data, call id and callback unchanged to the
 * WebViewFragment given at construction. The fragment handles it.
 */
package webview;

import com.yixia.module.common.ui.webview.WebViewFragment;

import com.yixia.js_library.JsCallback;
import com.yixia.js_library.JsHandler;

public final class OpenWebHandler implements JsHandler {
    public final WebViewFragment fragment;

    public OpenWebHandler(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handle(String data, String callId, JsCallback callback) {
        fragment.openWeb(data, callId, callback);
    }
}
