/*
 * Extracts the channel, plus an optional mission message and price, from a successful modify reply
 * whose JSON the base class has already parsed.
 */
package com.yixia.camera.upload.model;

import com.yixia.camera.util.HttpRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改服务器结果信息
 *
 */
public class UploadModifyResult extends UploadResult {
    public String channel;
    public String missionMsg;
    public double missionPrice;

    public UploadModifyResult(HttpRequest request, String requestUrl, String requestMethod, long requestStartTime, HashMap<String, Object> stats) {
        super(request, requestUrl, requestMethod, requestStartTime, stats);

        if (item != null && httpCode == 200 && errorCode == 0) {
            channel = item.optString("channel");
            // The mission object is optional; when it is absent or not an object, missionMsg stays
            // null and missionPrice stays 0.0.
            if (item.has("mission")) {
                JSONObject object = item.optJSONObject("mission");
                if (object != null) {
                    missionMsg = object.optString("msg");
                    missionPrice = object.optDouble("price");
                }
            }
        }
    }
}
