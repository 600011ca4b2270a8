package com.yixia.videoeditor.commom.net.response;

import org.json.JSONObject;

/**
 * 接口的通用响应：状态码、提示信息与 result 部分
 */
public class ApiResponse {

    /** 请求返回状态，200 为成功 */
    public int status;
    /** 请求返回信息 */
    public String msg;
    /** 返回的 result 部分，可能为 null */
    public JSONObject result;

    public ApiResponse(JSONObject json) {
        status = json.optInt("status");
        msg = json.optString("msg");
        result = json.optJSONObject("result");
    }
}
