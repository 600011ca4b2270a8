package com.yixia.sdk.config;

import com.yixia.http.XHttpCallback;
import com.yixia.http.XHttpRequest;
import com.yixia.http.XHttpResponse;

import org.json.JSONObject;

/**
 * Config's answer handler: a JSON body goes to onSuccess with the request's time; an HTTP error,
 * a connection error or a body onSuccess cannot take goes to onFailure.
 */
abstract class ConfigCallback extends XHttpCallback {

    public abstract void onSuccess(String url, long requestTime, JSONObject response);

    public abstract void onFailure(String url, int code, int httpCode, int error, String errorMessage);

    @Override
    public void onSuccess(XHttpRequest request, XHttpResponse response) {
        try {
            onSuccess(request.getUrl(), response.getTimeUsed(), new JSONObject(response.getContent()));
        } catch (Throwable e) {
            onFailure(request.getUrl(), -1, response.getCode(), -1, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onFailed(XHttpRequest request, XHttpResponse response) {
        onFailure(request.getUrl(), -1, response.getCode(), -1, response.getMessage());
    }

    @Override
    public void onError(XHttpRequest request, String errorInfo) {
        onFailure(request.getUrl(), -1, -1, -1, errorInfo);
    }
}
