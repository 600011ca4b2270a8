/*
 * Result of sending one part. It is built without an HttpRequest, so the caller fills the public
 * httpCode, httpBody and etag fields afterwards.
 */
package com.yixia.camera.upload.model;

import com.yixia.camera.LogHelper;
import com.yixia.camera.util.StringUtils;

/**
 * 上传分片信息
 *
 */
public class UploadPartResult extends UploadResult {
    public String etag;

    public UploadPartResult(String requestUrl, String requestMethod, long requestStartTime) {
        super(requestUrl, requestMethod, requestStartTime);
    }

    @Override
    public boolean ok() {
        // Success needs both HTTP 200 and a non-empty etag stored by the caller.
        return httpCode == 200 && !StringUtils.isEmpty(etag);
    }

    @Override
    public boolean retry() {
        // Retries everything outside 4xx: a 503, or an unset code of 0, is retried; a 404 is not.
        return httpCode < 400 || httpCode >= 500;
    }

    @Override
    public LogHelper.RequestInfo buildLog() {
        LogHelper.RequestInfo info = super.buildLog();
        if (info != null && info.extra != null) {
            info.extra = new StringBuilder(info.extra).append("&etag=").append(etag).toString();
        }
        return info;
    }

    /**
     * Appends the part count after the etag, so extra ends like &etag=abc&partCount=3.
     */
    public LogHelper.RequestInfo buildLog(int partCount) {
        LogHelper.RequestInfo info = buildLog();
        if (info != null && info.extra != null) {
            info.extra = new StringBuilder(info.extra).append("&partCount=").append(partCount).toString();
        }
        return info;
    }
}
