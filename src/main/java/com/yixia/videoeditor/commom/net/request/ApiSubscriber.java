package com.yixia.videoeditor.commom.net.request;

import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.ApiException;

/**
 * What a subscribed call reports: onStart, then onSuccess with the result or onError; an
 * exception thrown from onSuccess goes to onError.
 */
public abstract class ApiSubscriber<T> extends ResultCallback<T> {

    public abstract void onSuccess(T result) throws ApiException;

    public void onError(Throwable t) {
    }

    @Override
    public void onComplete(T result) throws Exception {
        onSuccess(result);
    }

    @Override
    public void onFailed(Throwable t) {
        onError(t);
    }
}
