package com.yixia.sdk.loader;

import com.yixia.http.XHttpRequest;
import com.yixia.http.XHttpResponse;

/**
 * Handler of a batch ad request: the subclass parses the body and delivers the result.
 */
public abstract class AdsResponseHandler<T> extends LoadHandler<T> {
}
