package com.yixia.js_library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView of the H5 pages with a bridge both ways: the page calls
 * {@code JsBridge.invoke(name, data, callId)} to run the native handler registered under that
 * name, whose answer goes to the page's function named by callId; {@link #callHandler} calls the
 * page's function of that name with the data.
 */
public class BridgeWebView extends WebView {
    private final Map<String, JsHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "JsBridge");
    }

    public void registerHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * Runs the handler registered under name on the main thread; false when none is.
     */
    @JavascriptInterface
    public boolean invoke(String name, String data, String callId) {
        JsHandler handler = handlers.get(name);
        if (handler == null) {
            return false;
        }
        mainHandler.post(() -> handler.handle(data, callId, answer -> {
            if (callId != null) {
                callHandler(callId, answer, null);
            }
        }));
        return true;
    }

    public void callHandler(String name, String data, JsCallback callback) {
        String script = "window." + name + " && window." + name + "(" + JSONObject.quote(data == null ? "" : data) + ")";
        evaluateJavascript(script, callback == null ? null : callback::onCallback);
    }
}
