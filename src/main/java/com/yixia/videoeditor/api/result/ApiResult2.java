package com.yixia.videoeditor.api.result;

import org.json.JSONObject;

/**
 * 手机号验证码、绑定类接口的结果。手机号已绑定其他账号时（status 202），
 * result 里给出该账号（bindAccount）及其登录方式（bindType：3 微博，7 QQ，10 微信，0 手机号）
 */
public class ApiResult2 {

    public int status;
    public String msg;
    public String bindAccount;
    public int bindType;
    /** result 部分（成功时为用户信息） */
    public JSONObject userJson;

    public ApiResult2(JSONObject json) {
        status = json.optInt("status");
        msg = json.optString("msg");
        userJson = json.optJSONObject("result");
        if (userJson != null) {
            bindAccount = userJson.optString("bindAccount");
            bindType = userJson.optInt("bindType");
        }
    }
}
