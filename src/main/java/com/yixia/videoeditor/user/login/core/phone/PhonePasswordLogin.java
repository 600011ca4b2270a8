package com.yixia.videoeditor.user.login.core.phone;

import android.app.Activity;

import com.yixia.base.net.call.ResultCallback;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.bean.PhoneInfoInput;
import com.yixia.videoeditor.commom.utils.PasswordEncoder;
import com.yixia.videoeditor.user.login.api.LoginApi;

/**
 * Sign-in with a phone and its password (sent as its MD5).
 */
public class PhonePasswordLogin {

    private final LoginApi api;

    public PhonePasswordLogin(LoginApi api, Activity activity) {
        this.api = api;
    }

    public void login(PhoneInfoInput input, ResultCallback<POUser> callback) {
        api.loginByPassword(input.getPhone(), PasswordEncoder.encode(input.getPassWord())).enqueue(callback);
    }
}
