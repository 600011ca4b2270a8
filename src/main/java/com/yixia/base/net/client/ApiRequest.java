package com.yixia.base.net.client;

import com.yixia.base.net.call.ApiCall;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the API that can be sent again: an {@link ApiCall} whose cancel drops the answer
 * of the send under way only. Headers are kept but this client sends none.
 */
public class ApiRequest<T> extends ApiCall<T> {

    private final Map<String, String> headers = new HashMap<String, String>();

    ApiRequest(String path, Map<String, Object> params, Type resultType) {
        super(path, params, resultType);
    }

    public ApiRequest<T> request() {
        return this;
    }

    public ApiRequest<T> header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
