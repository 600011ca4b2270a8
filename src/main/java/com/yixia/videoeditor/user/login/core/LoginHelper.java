package com.yixia.videoeditor.user.login.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.tauth.Tencent;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POUser;

import java.util.regex.Pattern;

/**
 * The input rules of the login screens, whether the signed-in user has a phone, and the screens'
 * sign-in check (LoginGuard: the login page opens when no one is signed in).
 */
public class LoginHelper implements LoginChecker {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PASSWORD_CHAR = Pattern.compile("^[A-Za-z0-9]*$");
    private static final Pattern PASSWORD_CHAR_SYMBOLS = Pattern.compile("^[\\x21-\\x7e]*$");

    private static final LoginHelper INSTANCE = new LoginHelper();

    private static final LoginChecker CHECKER = new LoginChecker() {
        @Override
        public boolean checkLogin(Context context) {
            return LoginGuard.checkLogin(context);
        }
    };

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public static LoginChecker getLoginChecker() {
        return CHECKER;
    }

    @Override
    public boolean checkLogin(Context context) {
        return CHECKER.checkLogin(context);
    }

    /** 11 digits starting with 1. */
    public boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** Letters and digits; with allowSymbols also the printable ASCII symbols. */
    public boolean isValidPasswordChar(String text, boolean allowSymbols) {
        return text != null && (allowSymbols ? PASSWORD_CHAR_SYMBOLS : PASSWORD_CHAR).matcher(text).matches();
    }

    public boolean hasBindPhone(Context context) {
        POUser user = UserManager.getInstance().getUser();
        return user != null && StringUtils.isNotEmpty(user.phone);
    }

    /** A login screen's activity result: a QQ sign-in answer goes back to the QQ SDK. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }
}
