package com.yixia.videoeditor.user.login.core;

import com.yixia.base.net.call.ResultCallback;
import com.yixia.bean.user.POUser;

/**
 * The answer of a sign-in: the user the server gives is kept as the signed-in user
 * ({@link ShareLoginManager#saveLoginUser}) before the screen goes on. The screen marks on it
 * whether the sign-in came from another service and whether a phone must be bound afterwards.
 */
@SuppressWarnings("rawtypes")
public class LoginCallback extends ResultCallback {

    private boolean thirdPartyLogin;
    private boolean shouldBindPhone;

    @Override
    public void onComplete(Object result) throws Exception {
        onComplete((POUser) result);
    }

    public void onComplete(POUser user) throws Exception {
        onSuccess(user);
    }

    public void onSuccess(POUser user) throws Exception {
        onLoginSuccess(user);
    }

    public void onLoginSuccess(POUser user) throws Exception {
        ShareLoginManager.saveLoginUser(user);
    }

    public boolean isThirdPartyLogin() {
        return thirdPartyLogin;
    }

    public void setThirdPartyLogin(boolean thirdPartyLogin) {
        this.thirdPartyLogin = thirdPartyLogin;
    }

    public boolean shouldBindPhone() {
        return shouldBindPhone;
    }

    public void setShouldBindPhone(boolean shouldBindPhone) {
        this.shouldBindPhone = shouldBindPhone;
    }
}
