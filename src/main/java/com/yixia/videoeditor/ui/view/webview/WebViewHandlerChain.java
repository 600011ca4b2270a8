package com.yixia.videoeditor.ui.view.webview;

import android.app.Activity;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses a page opens go through these handlers in order; the first that takes one ends it,
 * and an address none takes loads in the page.
 */
public class WebViewHandlerChain {

    public interface Handler {
        /** True when this handler took url. */
        boolean handle(Activity activity, WebView view, String url);
    }

    private final List<Handler> handlers = new ArrayList<Handler>();

    public void addHandler(Handler handler) {
        handlers.add(handler);
    }

    public boolean handle(Activity activity, WebView view, String url) {
        for (Handler handler : handlers) {
            if (handler.handle(activity, view, url)) {
                return true;
            }
        }
        return false;
    }
}
