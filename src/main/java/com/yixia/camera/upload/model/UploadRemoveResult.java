/*
 * Result of deleting parts: it keeps the returned scid and widens the success test.
 */
package com.yixia.camera.upload.model;

import com.yixia.camera.util.HttpRequest;

import java.util.HashMap;

/**
 * 删除分片结果信息
 *
 */
public class UploadRemoveResult extends UploadResult {
    public String scid;

    public UploadRemoveResult(HttpRequest request, String url, String requestMethod, long requestStartTime, HashMap<String, Object> stats) {
        super(request, url, requestMethod, requestStartTime, stats);

        if (item != null && httpCode == 200 && errorCode == 0) {
            scid = item.optString("scid");
        }
    }

    @Override
    public boolean ok() {
        // Error code 26904 counts as success alongside 0, as long as the HTTP status is 200.
        return httpCode == 200 && (errorCode == 0 || errorCode == 26904);
    }
}
