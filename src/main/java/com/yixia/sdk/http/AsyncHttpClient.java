package com.yixia.sdk.http;

import com.yixia.http.XHttp;
import com.yixia.http.XHttpCallback;
import com.yixia.http.XHttpParams;
import com.yixia.http.XHttpRequest;
import com.yixia.http.XHttpResponse;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The ad SDK's report requests over the app's XHttpClient (so api.server reaches them): a 2xx
 * body goes to onSuccess, any other answer or a failed connection to onFailure.
 */
public class AsyncHttpClient {

    public void get(String url, ResponseHandler handler) {
        send(url, null, handler);
    }

    public void post(String url, Map<String, String> params, ResponseHandler handler) {
        XHttpParams p = new XHttpParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) p.add(e.getKey(), e.getValue());
        }
        send(url, p, handler);
    }

    private void send(String url, XHttpParams params, final ResponseHandler handler) {
        XHttpCallback callback = new XHttpCallback() {
            @Override
            public void onSuccess(XHttpRequest request, XHttpResponse response) {
                handler.onSuccess(response.getContent().getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public void onFailed(XHttpRequest request, XHttpResponse response) {
                handler.onFailure(new Exception("http " + response.getCode()));
            }

            @Override
            public void onError(XHttpRequest request, String errorInfo) {
                handler.onFailure(new Exception(errorInfo));
            }
        };
        try {
            if (params == null) XHttp.getClient().get(url, callback);
            else XHttp.getClient().post(url, params, callback);
        } catch (Exception e) {
            handler.onFailure(e);
        }
    }
}
