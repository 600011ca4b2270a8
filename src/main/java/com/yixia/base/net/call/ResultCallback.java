package com.yixia.base.net.call;

/**
 * What an {@link ApiCall} reports, on the main thread: onStart, then onComplete or onFailed, then
 * onEnd; onCancel alone when the call was cancelled.
 */
public abstract class ResultCallback<T> {

    public void onStart() {
    }

    public abstract void onComplete(T result) throws Exception;

    public void onFailed(Throwable t) {
    }

    public void onEnd() {
    }

    public void onCancel() {
    }
}
