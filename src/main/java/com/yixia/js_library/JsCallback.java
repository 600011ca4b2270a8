package com.yixia.js_library;

/**
 * Answer to the H5 page: the data goes back to the page's function.
 */
public interface JsCallback {
    void onCallback(String data);
}
