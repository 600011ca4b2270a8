package com.yixia.sdk.http;

/** The answer of an AsyncHttpClient request, on its worker thread: the body, or what failed. */
public abstract class ResponseHandler {

    public abstract void onSuccess(byte[] bytes);

    public abstract void onFailure(Throwable e);
}
