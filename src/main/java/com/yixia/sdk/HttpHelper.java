package com.yixia.sdk;

import com.yixia.sdk.http.AsyncHttpClient;

/** Holds the one AsyncHttpClient the SDK's reports share. */
public class HttpHelper {

    private static final HttpHelper INSTANCE = new HttpHelper();
    private final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    public static HttpHelper getHttpHelper() {
        return INSTANCE;
    }

    public AsyncHttpClient getAsyncHttpClient() {
        return asyncHttpClient;
    }
}
