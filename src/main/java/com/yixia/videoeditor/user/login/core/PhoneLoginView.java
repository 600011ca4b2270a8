package com.yixia.videoeditor.user.login.core;

import com.yixia.bean.user.POUser;

/** A phone sign-in screen as {@link LoginManager#login} sees it: what was typed, and where the answer goes. */
public interface PhoneLoginView {
    String getPhone();

    String getPassword();

    void showMessage(String message);

    void showMessage(int resId);

    void onLoginSuccess(POUser user);

    void onLoginError(int errorCode);

    /** Every answer: 0 and the user, or the error code and null. */
    void onLoginResult(int errorCode, POUser user);
}
