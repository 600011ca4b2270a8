/*
 * Keeps the scid returned by a successful part-merge reply; on an HTTP error, an error code or an
 * unparsed body, scid stays null.
 */
package com.yixia.camera.upload.model;

import com.yixia.camera.util.HttpRequest;

import java.util.HashMap;

/**
 * 合并分片信息
 *
 */
public class UploadPartMergeResult extends UploadResult {
    public String scid;

    public UploadPartMergeResult(HttpRequest request, String requestUrl, String requestMethod, long requestStartTime, HashMap<String, Object> stats) {
        super(request, requestUrl, requestMethod, requestStartTime, stats);

        if (item != null && httpCode == 200 && errorCode == 0) {
            scid = item.optString("scid");
        }
    }
}
