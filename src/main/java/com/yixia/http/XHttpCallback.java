package com.yixia.http;

/**
 * Events of one request, called on the client's worker thread: start, then success (status 2xx),
 * failure (another status) or error (no answer).
 */
public abstract class XHttpCallback {

    protected final String TAG = getClass().getSimpleName();

    public void onStart(XHttpRequest request) {
    }

    public void onSuccess(XHttpRequest request, XHttpResponse response) {
    }

    public void onFailed(XHttpRequest request, XHttpResponse response) {
    }

    public void onError(XHttpRequest request, String errorInfo) {
    }

    public void onRetry(XHttpRequest request, String reason) {
    }
}
