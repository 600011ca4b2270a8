package com.yixia.videoeditor.user.login.core;

import android.app.Activity;

import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.exception.ApiException;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.bean.PhoneInfoInput;
import com.yixia.videoeditor.user.login.api.LoginApi;
import com.yixia.videoeditor.user.login.core.phone.PhonePasswordLogin;

import java.lang.ref.WeakReference;

/**
 * The login screen in front, which the answers of the other services' apps come back to.
 */
public class LoginManager {

    private static LoginManager instance;

    private WeakReference<Activity> screen = new WeakReference<Activity>(null);

    public static synchronized LoginManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void attach(Activity activity) {
        screen = new WeakReference<Activity>(activity);
    }

    /**
     * Phone and password sign-in for the screen: the server's user is kept as the signed-in one
     * ({@link LoginCallback}); a refusal shows the server's message.
     */
    @SuppressWarnings("unchecked")
    public void login(final PhoneLoginView view, final LoadingView loading) {
        PhoneInfoInput input = new PhoneInfoInput();
        input.setPhone(view.getPhone());
        input.setPassWord(view.getPassword());
        loading.showLoading();
        new PhonePasswordLogin(ApiClientFactory.getClient().create(LoginApi.class), screen.get())
                .login(input, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(POUser user) throws Exception {
                        super.onLoginSuccess(user);
                        view.onLoginResult(0, user);
                        view.onLoginSuccess(user);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        int status = t instanceof ApiException ? ((ApiException) t).getStatus() : -1;
                        view.showMessage(t instanceof ApiException ? ((ApiException) t).getMsg() : String.valueOf(t.getMessage()));
                        view.onLoginResult(status, null);
                        view.onLoginError(status);
                    }

                    @Override
                    public void onEnd() {
                        loading.hideLoading();
                    }
                });
    }
}
