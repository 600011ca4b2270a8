package com.yixia.videoeditor.api.result;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 操作类接口（关注、删除等）的结果：状态、提示信息，关注类接口另带新的关系
 */
public class ApiResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 请求返回状态，200 为成功 */
    public int status;
    public String msg;
    /** 操作后与对方的关系 */
    public int relation;

    public ApiResult() {
    }

    public ApiResult(JSONObject json) {
        status = json.optInt("status");
        msg = json.optString("msg");
        JSONObject result = json.optJSONObject("result");
        relation = result != null ? result.optInt("relation", json.optInt("relation")) : json.optInt("relation");
    }
}
