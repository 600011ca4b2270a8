package com.yixia.base.net.call;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.videoeditor.commom.api.ApiClient;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * One request to the API: posts params to path on a background thread and hands the answer's
 * "result", read as the call's type, to a {@link ResultCallback}. Answers have the form
 * {"status":200,"msg":"","result":...}.
 */
public class ApiCall<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String path;
    private final Map<String, Object> params;
    private final Type resultType;
    private volatile boolean[] current;
    private ResultCallback<T> callback;
    private boolean rawResponse;
    private boolean resultOnMainThread = true;
    private boolean useCache;
    private boolean retry;

    protected ApiCall(String path, Map<String, Object> params, Type resultType) {
        this.path = path;
        this.params = params;
        this.resultType = resultType;
    }

    public void enqueue(final ResultCallback<T> callback) {
        this.callback = callback;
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
                } catch (NetWorkInvalidException e) {
                    error = e;
                    if (retry) {
                        try {
                            result = execute();
                            error = null;
                        } catch (Throwable t) {
                            error = t;
                        }
                    }
                } catch (Throwable t) {
                    error = t;
                }
                deliver(result, error, cancelled);
            }
        }, "ApiCall").start();
    }

    /** Sends the call like enqueue and hands it back, to be kept and cancelled. */
    public ApiCall<T> subscribe(ResultCallback<T> callback) {
        enqueue(callback);
        return this;
    }

    /** This client keeps no answers, so there is no cache to use or skip. */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /** The whole answer as a String; an answer with an "error_code" or a status other than 200
     *  fails with an ApiException whose msg is the whole answer. */
    public void setRawResponse(boolean rawResponse) {
        this.rawResponse = rawResponse;
    }

    /** true: a request that got no answer is sent once more. */
    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    /** false: the callback runs on the request's thread. */
    public void setResultOnMainThread(boolean resultOnMainThread) {
        this.resultOnMainThread = resultOnMainThread;
    }

    @SuppressWarnings("unchecked")
    private T execute() throws Exception {
        String answer = ApiClient.post(ApiClient.getBaseUrl() + path, params);
        if (answer == null || answer.length() == 0) {
            throw new NetWorkInvalidException(path);
        }
        JSONObject json = new JSONObject(answer);
        if (rawResponse) {
            if (json.has("error_code") || (json.has("status") && json.optInt("status") != 200)) {
                throw new ApiException(json.optInt("status"), answer);
            }
            return (T) answer;
        }
        if (json.optInt("status") != 200) {
            throw new ApiException(json.optInt("status"), json.optString("msg"));
        }
        Object result = json.opt("result");
        if (result == null || result == JSONObject.NULL) {
            return null;
        }
        if (resultType == String.class && result instanceof JSONObject) {
            // a String call whose result is an object gets the whole answer, which it reads itself
            return (T) answer;
        }
        if (resultType == String.class && result instanceof String) {
            return (T) result;
        }
        return new Gson().fromJson(result.toString(), resultType);
    }

    private void deliver(final T result, final Throwable error, final boolean[] cancelled) {
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (cancelled[0]) {
                    return;
                }
                try {
                    if (error == null) {
                        callback.onComplete(result);
                    } else {
                        callback.onFailed(error);
                    }
                } catch (Exception e) {
                    callback.onFailed(e);
                }
                callback.onEnd();
            }
        };
        if (resultOnMainThread) {
            MAIN.post(delivery);
        } else {
            delivery.run();
        }
    }

    /** Drops the answer of the send under way only; the call can be sent again. */
    public void cancel() {
        boolean[] c = current;
        if (c != null && !c[0]) {
            c[0] = true;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }
}
