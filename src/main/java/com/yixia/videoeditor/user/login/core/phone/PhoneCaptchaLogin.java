package com.yixia.videoeditor.user.login.core.phone;

import android.app.Activity;

import com.yixia.base.net.call.ResultCallback;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.bean.PhoneInfoInput;
import com.yixia.videoeditor.user.login.api.LoginApi;

/**
 * Quick sign-in with a phone and the captcha the server sent to it.
 */
public class PhoneCaptchaLogin {

    private final LoginApi api;

    public PhoneCaptchaLogin(LoginApi api, Activity activity) {
        this.api = api;
    }

    public void login(PhoneInfoInput input, ResultCallback<POUser> callback) {
        api.loginByCaptcha(input.getPhone(), input.getCaptcha()).enqueue(callback);
    }
}
