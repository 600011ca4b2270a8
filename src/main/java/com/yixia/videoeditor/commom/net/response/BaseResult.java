package com.yixia.videoeditor.commom.net.response;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 接口响应的状态和提示信息
 */
public class BaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 请求返回状态，200 为成功 */
    public int status;
    public String msg;

    public BaseResult() {
    }

    public BaseResult(JSONObject json) {
        status = json.optInt("status");
        msg = json.optString("msg");
    }
}
