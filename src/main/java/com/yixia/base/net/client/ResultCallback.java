package com.yixia.base.net.client;

/**
 * What an {@link ApiRequest} reports, on the main thread; see {@link com.yixia.base.net.call.ResultCallback}.
 */
public abstract class ResultCallback<T> extends com.yixia.base.net.call.ResultCallback<T> {
}
