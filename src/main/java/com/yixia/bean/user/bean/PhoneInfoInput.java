package com.yixia.bean.user.bean;

/**
 * 手机号登录/注册的输入：手机号、验证码、密码
 */
public class PhoneInfoInput {
    private String phone;
    private String captcha;
    private String passWord;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
