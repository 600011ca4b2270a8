package com.yixia.videoeditor.user.login.api;

import com.yixia.base.net.call.Api;
import com.yixia.base.net.call.ApiCall;
import com.yixia.bean.user.POUser;

/**
 * The account service of the login screens: phone sign-in with a password or an SMS captcha,
 * phone sign-up, the captchas, and sign-in with a token of another service.
 */
public interface LoginApi {

    @Api(value = "phone_pwd_login.json", params = {"phone", "pwd"})
    ApiCall<POUser> loginByPassword(String phone, String pwd);

    @Api(value = "phone_captcha_login.json", params = {"phone", "captcha"})
    ApiCall<POUser> loginByCaptcha(String phone, String captcha);

    @Api(value = "phone_register.json", params = {"phone", "captcha", "pwd"})
    ApiCall<POUser> register(String phone, String captcha, String pwd);

    /** type 1: sign-up; reqid ties the captcha to a picture code when one was asked. */
    @Api(value = "send_captcha.json", params = {"phone", "type", "reqid"})
    ApiCall<String> sendCaptcha(String phone, int type, String reqid);

    /** The captcha of the quick (captcha) sign-in. */
    @Api(value = "send_login_captcha.json", params = {"phone"})
    ApiCall<String> sendLoginCaptcha(String phone);

    /** type 1 Weibo, 2 WeChat (token is the code), 3 QQ. */
    @Api(value = "third_login.json", params = {"type", "token", "openid"})
    ApiCall<POUser> thirdPartyLogin(int type, String token, String openid);
}
