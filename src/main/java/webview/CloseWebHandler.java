/*
 * JS bridge handler that forwards a close request's data, call id and callback unchanged to the
 * WebViewFragment given at construction. The fragment does the actual work.
 */
package webview;

import com.yixia.module.common.ui.webview.WebViewFragment;

import com.yixia.js_library.JsCallback;
import com.yixia.js_library.JsHandler;

public final class CloseWebHandler implements JsHandler {
    public final WebViewFragment fragment;

    public CloseWebHandler(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handle(String data, String callId, JsCallback callback) {
        fragment.close(data, callId, callback);
    }
}
