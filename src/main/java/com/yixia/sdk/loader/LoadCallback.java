package com.yixia.sdk.loader;

/**
 * Answer of Loader.loadAd, on the main thread: the url and the parsed response, or the url and the
 * error code.
 */
public interface LoadCallback {
    void onSuccess(String url, Object response);

    void onFailed(String url, int errorCode);
}
