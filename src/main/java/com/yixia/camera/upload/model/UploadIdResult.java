/*
 * Reads scid, server, upload id and the create and expire times from a successful upload-id reply
 * that UploadResult has already parsed.
 */
package com.yixia.camera.upload.model;

import com.yixia.camera.util.HttpRequest;

import java.util.HashMap;

public class UploadIdResult extends UploadResult {
    public String scid;
    public String server;
    public String uploadId;
    public long createTime;
    public long expireTime;

    public UploadIdResult(HttpRequest request, String requestUrl, String requestMethod, long requestStartTime, HashMap<String, Object> stats) {
        super(request, requestUrl, requestMethod, requestStartTime, stats);

        // These fields stay null or zero unless the base class parsed a JSON body, got HTTP 200
        // and found no error code.
        if (item != null && httpCode == 200 && errorCode == 0) {
            scid = item.optString("scid");
            server = item.optString("server");
            createTime = item.optLong("createTime");
            expireTime = item.optLong("expireTime");
            uploadId = item.optString("uploadId");
        }
    }
}
