package com.yixia.videoeditor.user.login.core.captcha;

import android.app.Activity;

import com.yixia.base.net.call.ResultCallback;
import com.yixia.bean.user.bean.SendCaptchaNewInfo;
import com.yixia.videoeditor.user.login.api.LoginApi;

/**
 * Asks the server to send the captcha of the quick sign-in to a phone; the answer goes to the
 * screen's callback.
 */
public class NewSmsCaptchaSender {

    private final LoginApi api;
    private final ResultCallback<String> callback;

    public NewSmsCaptchaSender(LoginApi api, Activity activity, ResultCallback<String> callback) {
        this.api = api;
        this.callback = callback;
    }

    public void send(SendCaptchaNewInfo info) {
        api.sendLoginCaptcha(info.getPhone()).enqueue(callback);
    }
}
