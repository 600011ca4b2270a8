package com.yixia.js_library;

/**
 * A native function the H5 page calls by name: the page's data, the id of its call, and the
 * callback that answers it.
 */
public interface JsHandler {
    void handle(String data, String callId, JsCallback callback);
}
