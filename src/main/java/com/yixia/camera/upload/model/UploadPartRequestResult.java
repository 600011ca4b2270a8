/*
 * Takes the restart flag, upload id, upload URL and host from a successful prepare-part reply
 * already parsed by UploadResult.
 */
package com.yixia.camera.upload.model;

import com.yixia.camera.util.HttpRequest;

import java.util.HashMap;

/**
 * 准备分片数据结果
 *
 */
public class UploadPartRequestResult extends UploadResult {
    public int restart;
    public String uploadId;
    public String uploadUrl;
    public String host;

    public UploadPartRequestResult(HttpRequest request, String requestUrl, String requestMethod, long requestStartTime, HashMap<String, Object> stats) {
        super(request, requestUrl, requestMethod, requestStartTime, stats);

        // restart reads 0 and the strings stay null when the reply failed or had no JSON body; the
        // url key is stored in uploadUrl.
        if (item != null && httpCode == 200 && errorCode == 0) {
            restart = item.optInt("restart");
            uploadId = item.optString("uploadId");
            uploadUrl = item.optString("url");
            host = item.optString("host");
        }
    }
}
