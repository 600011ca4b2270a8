package com.yixia.videoeditor.commom.net.response;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 带分页并返回数据集的响应
 */
public class DataResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 请求返回状态 */
    public int status = 200;
    /** 请求返回信息 */
    public String msg;
    public int total;
    public int page_count;
    public int page_index;
    /** The version of the welcome guide the server has online (the recommend page's answer). */
    public int onlineCount;
    /** 由子类或调用方填充 */
    public List<T> result = new ArrayList<T>();

    public DataResult() {
    }

    public DataResult(JSONObject json) {
        msg = json.optString("msg");
        status = json.optInt("status");
        total = json.optInt("total");
        page_count = json.optInt("per");
        page_index = json.optInt("page");
        onlineCount = json.optInt("online_count");
    }
}
