package com.yixia.videoeditor.user.login.core.captcha;

import android.app.Activity;

import com.yixia.base.net.call.ResultCallback;
import com.yixia.bean.user.bean.SendCaptchaInfo;
import com.yixia.videoeditor.user.login.api.LoginApi;

/**
 * Asks the server to send the sign-up captcha to a phone; the answer goes to the screen's callback.
 */
public class SmsCaptchaSender {

    private final LoginApi api;
    private final ResultCallback<String> callback;

    public SmsCaptchaSender(LoginApi api, Activity activity, ResultCallback<String> callback) {
        this.api = api;
        this.callback = callback;
    }

    public void send(SendCaptchaInfo info) {
        api.sendCaptcha(info.getPhone(), info.getType(), info.getReqid()).enqueue(callback);
    }
}
