package com.yixia.bean.user.bean;

/**
 * 发送短信验证码的参数：请求 id、手机号、类型（1 为注册）
 */
public class SendCaptchaInfo {
    private String reqid;
    private String phone;
    private int type;

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
