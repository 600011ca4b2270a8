package com.yixia.videoeditor.commom.utils;

import org.json.JSONObject;

/**
 * 接口响应 JSON 的判断
 */
public class JsonUtils {

    /** 响应是 JSON 且 status 为 200 */
    public static boolean isSuccess(String data) {
        if (data == null || data.length() == 0) return false;
        try {
            return new JSONObject(data).optInt("status") == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
