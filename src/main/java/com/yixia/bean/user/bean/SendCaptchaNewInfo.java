package com.yixia.bean.user.bean;

/**
 * 验证码登录时发送短信验证码的参数
 */
public class SendCaptchaNewInfo {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
