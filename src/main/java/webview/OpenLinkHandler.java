/*
 * JS bridge handler that passes the link URL, call id and callback unchanged to the
 * WebViewFragment given at construction. The fragment performs the open.
 */
package webview;

import com.yixia.module.common.ui.webview.WebViewFragment;

import com.yixia.js_library.JsCallback;
import com.yixia.js_library.JsHandler;

public final class OpenLinkHandler implements JsHandler {
    public final WebViewFragment fragment;

    public OpenLinkHandler(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handle(String linkUrl, String callId, JsCallback callback) {
        fragment.openLink(linkUrl, callId, callback);
    }
}
