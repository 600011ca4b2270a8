package com.yixia.base.net.client;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.videoeditor.commom.api.ApiClient;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the API that can be sent again: enqueue posts params to path on a background
 * thread and hands the answer's "result", read as the request's type, to the callback on the main
 * thread. cancel drops the answer of the send under way only. Headers are kept but this client
 * sends none.
 */
public class ApiRequest<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String path;
    private final Map<String, Object> params;
    private final Type resultType;
    private final Map<String, String> headers = new HashMap<String, String>();
    private volatile boolean[] current;

    ApiRequest(String path, Map<String, Object> params, Type resultType) {
        this.path = path;
        this.params = params;
        this.resultType = resultType;
    }

    public ApiRequest<T> request() {
        return this;
    }

    public ApiRequest<T> header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public void enqueue(final ResultCallback<T> callback) {
        final boolean[] cancelled = new boolean[1];
        current = cancelled;
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Throwable error = null;
                try {
                    result = execute();
                } catch (Throwable t) {
                    error = t;
                }
                final T r = result;
                final Throwable e = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled[0]) {
                            return;
                        }
                        try {
                            if (e == null) {
                                callback.onComplete(r);
                            } else {
                                callback.onFailed(e);
                            }
                        } catch (Exception ex) {
                            callback.onFailed(ex);
                        }
                        callback.onEnd();
                    }
                });
            }
        }, "ApiRequest").start();
    }

    private T execute() throws Exception {
        String answer = ApiClient.post(ApiClient.getBaseUrl() + path, params);
        if (answer == null || answer.length() == 0) {
            throw new NetWorkInvalidException(path);
        }
        JSONObject json = new JSONObject(answer);
        if (json.optInt("status") != 200) {
            throw new ApiException(json.optInt("status"), json.optString("msg"));
        }
        Object result = json.opt("result");
        if (result == null || result == JSONObject.NULL) {
            return null;
        }
        return new Gson().fromJson(result.toString(), resultType);
    }

    public void cancel() {
        boolean[] c = current;
        if (c != null) {
            c[0] = true;
        }
    }
}
