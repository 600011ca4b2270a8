package com.yixia.base.net.client;

import com.yixia.base.net.call.Api;
import com.yixia.base.net.call.ApiCall;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The API client: makes service interfaces whose {@link Api} methods return {@link ApiRequest}s.
 */
public class ApiCallback extends com.yixia.base.net.call.ApiCallback {

    @Override
    protected ApiCall<Object> newCall(String path, Map<String, Object> params, Type resultType) {
        return new ApiRequest<Object>(path, params, resultType);
    }
}
