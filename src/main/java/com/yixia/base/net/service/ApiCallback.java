package com.yixia.base.net.service;

import com.yixia.base.net.call.ResultCallback;

/**
 * The answer of a service's request: start, the result, or the failure.
 */
public abstract class ApiCallback<T> extends ResultCallback<T> {
}
