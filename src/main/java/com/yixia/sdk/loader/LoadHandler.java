/*
 * Bridges XHttp callbacks to subclass callbacks on a looper thread. Each network event becomes a
 * Message for a start, a success or a failure, and handleMessage, running on the handler's thread,
 * sends it to onStart(String), onSuccess(SResp) or onFailed(EResp). Subclasses parse the decoded
 * JSON in the abstract handleSuccess and pass the typed entity to the final one. With no handler,
 * events are dropped silently.
 */
package com.yixia.sdk.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.yixia.codec.PayloadCodec;
import com.yixia.http.XHttpCallback;
import com.yixia.http.XHttpRequest;
import com.yixia.http.XHttpResponse;
import com.yixia.sdk.ErrorCode;
import com.yixia.util.LogUtils;

import org.json.JSONObject;

public abstract class LoadHandler<T> extends XHttpCallback implements Handler.Callback {

    /**
     * These values must stay equal to the literal case labels 0, 1 and 2 in handleMessage, or
     * messages go unhandled.
     */
    final private int MSG_START = 0;

    final private int MSG_SUCCESS = MSG_START + 1;

    final private int MSG_FAILED = MSG_START + 2;

    /**
     * errCode is one of the ERROR_ constants; httpCode is the response code or a local 498 or 499;
     * netErrCode is the server's "code" value or -1.
     */
    public static class EResp {

        public static final int ERROR_NETWORK = 100;
        public static final int ERROR_RESPONSE = 101;
        public static final int ERROR_REQUEST = 102;
        public static final int ERROR_PUTTASK = 103;

        public final String url;
        public final int errCode;
        public final int httpCode;
        public final int netErrCode;
        public final String errMsg;

        public EResp(String url, int errCode, int httpCode, int netErrCode, String errMsg) {
            this.url = url;
            this.errCode = errCode;
            this.httpCode = httpCode;
            this.netErrCode = netErrCode;
            this.errMsg = errMsg;
        }


    }

    public static class SResp<T> {

        public final String url;

        public final long timeUsed;

        public final T entity;

        public SResp(String url, long timeUsed, T t) {
            this.url = url;
            this.timeUsed = timeUsed;
            this.entity = t;
        }

    }

    protected Handler handler;

    /**
     * Only a thread with a looper can own a Handler; built on any other thread, handler stays null
     * and no callback is delivered.
     */
    public LoadHandler() {
        if (Looper.myLooper() != null) {
            handler = new Handler(this);
        }
    }

    public LoadHandler(Handler handler) {
        this.handler = handler;
    }

    public void onStart(String url) {
        LogUtils.d(TAG, "onStart: " + url);
    }

    @Override
    public void onStart(XHttpRequest request) {
        super.onStart(request);
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_START, request.getUrl()));
        }
    }

    @Override
    public void onSuccess(XHttpRequest request, XHttpResponse response) {
        // The body is decoded by PayloadCodec before parsing. A reply without a "code" key sends
        // nothing, so neither onSuccess nor onFailed fires. Code 0 goes to the subclass; code 5,
        // for example, becomes ERROR_REQUEST with netErrCode 5 and the ErrorCode text, plus the
        // HTTP message when there is one.
        final String resContent = PayloadCodec.getInstance().convert(response.getContent());
        try {
            JSONObject json = new JSONObject(resContent);
            if (json.has("code")) {
                int errorCode = json.getInt("code");
                if (errorCode == 0) {
                    handleSuccess(request, response, json);
                } else {
                    String errorMsg = ErrorCode.getMsg(errorCode);
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        errorMsg = errorMsg + "   :   " + response.getMessage();
                    }
                    handleFailed(request.getUrl(), EResp.ERROR_REQUEST, response.getCode(), errorCode, errorMsg);
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "onSuccess", e);
            // Parse errors and exceptions thrown by the subclass parser are reported with HTTP
            // code 498.
            handleFailed(request.getUrl(), EResp.ERROR_REQUEST, 498, -1, e.getMessage());
        }
    }

    @Override
    public void onFailed(XHttpRequest request, XHttpResponse response) {
        handleFailed(request.getUrl(), EResp.ERROR_RESPONSE, response.getCode(), -1, response.getMessage());
    }

    @Override
    public void onError(XHttpRequest request, String errorInfo) {
        String url = request == null ? "" : request.getUrl();
        // The request may be null here, so the URL falls back to an empty string; 499 marks a
        // network-level error.
        handleFailed(url, EResp.ERROR_NETWORK, 499, -1, errorInfo);
    }

    @Override
    public void onRetry(XHttpRequest request, String reason) {
        LogUtils.d(TAG, "onRetry.request:" + request.getUrl() + " failed, reason:" + reason + ", will retry later.");
    }

    protected abstract void handleSuccess(XHttpRequest request, XHttpResponse response, JSONObject json) throws Exception;

    final void handleSuccess(XHttpRequest request, XHttpResponse response, T requestRecord) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, new SResp<T>(request.getUrl(), response.getTimeUsed(), requestRecord)));
        }
    }

    private void handleFailed(String url, int errCode, int httpCode, int netErrCode, String errMsg) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_FAILED, new EResp(url, errCode, httpCode, netErrCode, errMsg)));
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                onStart((String) msg.obj);
                break;
            case 1:
                onSuccess((SResp<T>) msg.obj);
                break;
            case 2:
                onFailed((EResp) msg.obj);
                break;
        }
        return true;
    }

    public abstract void onSuccess(SResp<T> resp);

    public abstract void onFailed(EResp resp);

}
