package com.yixia.videoeditor.login.auth;

import com.yixia.videoeditor.po.POUser;

/**
 * What a login screen answers to LoginManager: the input it holds and the steps of a login.
 */
public interface LoginListener {
    /** 0 login, 1 bind */
    int getLoginType();

    void onThirdLoginSuccess(int flag, POUser po);

    void onPhoneCode(String phone, String phoneCode);

    void onLoginFailed(int resCode);

    void onLoginStart(int flag);

    void onPhoneChecked(String phone);

    void cancelLoginProgress();

    String getPhone();

    String getPassword();

    String getVerifyCode();

    void onLoginMessage(String message);

    void onLoginError(int strId);

    String getCountryCode();

    void onLoginReset();

    void onLoginNotice(String message);

    void onRegisterSuccess(int flag, POUser po);
}
