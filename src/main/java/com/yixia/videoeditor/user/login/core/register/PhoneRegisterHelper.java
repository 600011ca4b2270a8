package com.yixia.videoeditor.user.login.core.register;

import android.app.Activity;

import com.yixia.base.net.call.ResultCallback;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.bean.PhoneInfoInput;
import com.yixia.videoeditor.commom.utils.PasswordEncoder;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.user.login.api.LoginApi;

/**
 * Sign-up with a phone and its captcha; the password (sent as its MD5) is optional.
 */
public class PhoneRegisterHelper {

    private final LoginApi api;

    public PhoneRegisterHelper(LoginApi api, Activity activity) {
        this.api = api;
    }

    public void register(PhoneInfoInput input, ResultCallback<POUser> callback) {
        String pwd = StringUtils.isEmpty(input.getPassWord()) ? null : PasswordEncoder.encode(input.getPassWord());
        api.register(input.getPhone(), input.getCaptcha(), pwd).enqueue(callback);
    }
}
