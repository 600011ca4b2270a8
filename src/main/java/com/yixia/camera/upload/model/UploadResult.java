/*
 * Base for the upload replies. It captures the HTTP code, body and length, resolves the request
 * host's IP, flattens extra stats into a query-style string, and parses a JSON body on HTTP 200.
 * Subclasses call the first constructor, read item to fill their own fields, and override ok or
 * retry where their rules differ. Read and lookup failures are logged and collected in a private
 * exception string, which buildLog later adds to the extra text instead of throwing.
 */
package com.yixia.camera.upload.model;

import android.util.Log;

import com.yixia.camera.LogHelper;
import com.yixia.camera.util.HttpRequest;
import com.yixia.camera.util.StringUtils;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResult {
    /**
     * Parsed JSON body; null unless the reply was HTTP 200 with a non-empty body that parsed.
     */
    protected JSONObject item;
    public int httpCode;
    public String httpBody;
    public int contentLength;
    public String requestUrl;
    public String requestMethod;
    public String requestIP;
    public String extra;
    public int errorCode = 0;
    public String errorMessage;
    public long startTime;

    public int status;
    public String msg;

    private String exception = "";

    /**
     * 正常流程，接口实际返回错误信息
     */
    public UploadResult(HttpRequest request, String requestUrl, String requestMethod, long requestStartTime, HashMap<String, Object> stats) {
        // If reading the response throws, httpCode stays 0, so the JSON parsing below is skipped
        // and ok reports failure.
        try {
            httpBody = request.body();
            contentLength = request.getConnection().getContentLength();
            httpCode = request.code();
        } catch (Exception e) {
            Log.e("UploadResult", "UploadResult", e);
            if (e != null) {
                exception = "&httpError=" + e.getMessage();
            }
        }

        startTime = requestStartTime;
        this.requestUrl = requestUrl;
        this.requestMethod = requestMethod;
        try {
            // Does a DNS lookup on the URL's host to record the address contacted; a malformed URL
            // or unknown host only adds a note to exception.
            requestIP = InetAddress.getByName((new URL(requestUrl)).getHost()).getHostAddress();
        } catch (Exception e) {
            Log.e("UploadResult", "UploadResult", e);
            if(e != null) {
                exception += "&requestIP=" + e.getMessage();
            }
        }
        setExtra(stats);

        if (httpCode == 200 && StringUtils.isNotEmpty(httpBody) ) {
            try {
                item = new JSONObject(httpBody);
                // A reply carries either error_code with error, or status with msg. Only the first
                // form sets errorCode, so a status-style reply with HTTP 200 still passes ok.
                if (item.has("error_code")) {
                    errorCode = item.optInt("error_code");
                    errorMessage = item.optString("error");
                } else {
                    status= item.optInt("status");
                    msg=item.optString("msg");
                }
            } catch (JSONException e) {
                Log.e("UploadResult", "UploadResult", e);
            }
        }
    }


    /**
     * 没到正常流程，格式返回异常信息
     */
    public UploadResult(String requestUrl, String requestMethod, long requestStartTime) {
        this.requestUrl = requestUrl;
        startTime = requestStartTime;
        this.requestMethod = requestMethod;
        try {
            requestIP = InetAddress.getByName((new URL(requestUrl)).getHost()).getHostAddress();
        } catch (Exception e) {
            Log.e("UploadResult", "UploadResult", e);
            if(e != null) {
                exception = "&requestIP=" + e.getMessage();
            }
        }
    }

    /**
     * Joins the entries as key=value pairs separated by &, dropping the leading separator: {a=1,
     * b=2} gives a=1&b=2 or b=2&a=1, since HashMap order is not fixed. Null or empty input gives
     * an empty string.
     */
    public <T> void setExtra(HashMap<String, T> extraInfo) {
        if (extraInfo != null && extraInfo.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String key : extraInfo.keySet()) {
                sb.append("&");
                sb.append(key);
                sb.append("=");
                sb.append(extraInfo.get(key));
            }
            extra = sb.substring(1);
        } else {
            extra = "";
        }
    }

    /**
     * 接口返回是否正常
     */
    public boolean ok() {
        return httpCode == 200 && errorCode == 0;
    }

    /**
     * 是否需要重试
     */
    public boolean retry() {
        // Only error code 26910 asks for a retry here; an HTTP failure alone does not, unlike in
        // UploadPartResult.
        return errorCode == 26910;
    }

    /**
     * 构建日志
     */
    public LogHelper.RequestInfo buildLog() {
        LogHelper.RequestInfo info = new LogHelper.RequestInfo();
        info.requestIP = requestIP;
        info.requestURL = requestMethod + " " + requestUrl;
        info.httpCode = httpCode;
        info.httpBody = httpBody;
        info.requestStartTime = startTime;
        // The end time is taken when the log is built, so requestTime includes any delay between
        // the request and this call.
        info.requestEndTime = System.currentTimeMillis();
        info.requestTime = info.requestEndTime - info.requestStartTime;
        if (StringUtils.isNotEmpty(exception)) {
            info.extra = extra + exception;
        } else {
            info.extra = extra;
        }
        info.receiveSize = contentLength;
        return info;
    }
}
