package com.yixia.videoeditor.user.login.core;

import android.content.Context;

import com.yixia.bridge.login.LoginChecker;
import com.yixia.videoeditor.base.common.helper.LoginGuard;

/**
 * Gives the screens their sign-in check (LoginGuard: the login page opens when no one is signed in).
 */
public class LoginHelper {

    private static final LoginChecker CHECKER = new LoginChecker() {
        @Override
        public boolean checkLogin(Context context) {
            return LoginGuard.checkLogin(context);
        }
    };

    public static LoginChecker getLoginChecker() {
        return CHECKER;
    }
}
