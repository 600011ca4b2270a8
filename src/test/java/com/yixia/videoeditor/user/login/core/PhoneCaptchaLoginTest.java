package com.yixia.videoeditor.user.login.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.bean.PhoneInfoInput;
import com.yixia.bean.user.bean.SendCaptchaNewInfo;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.user.login.api.LoginApi;
import com.yixia.videoeditor.user.login.core.captcha.NewSmsCaptchaSender;
import com.yixia.videoeditor.user.login.core.phone.PhoneCaptchaLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;

/** Quick sign-in: the captcha the server texted to the phone signs its account in; another code is refused. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCaptchaLoginTest {

    private ApiServer server;
    private LoginApi api;
    private Object answer;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        UserManager.getInstance().setUser(null);
        api = ApiClientFactory.getClient().create(LoginApi.class);
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    private void await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (answer == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private void signIn(String phone, String captcha) throws InterruptedException {
        SendCaptchaNewInfo info = new SendCaptchaNewInfo();
        info.setPhone(phone);
        new NewSmsCaptchaSender(api, null, new ResultCallback<String>() {
            @Override
            public void onComplete(String result) {
                answer = "sent";
            }

            @Override
            public void onFailed(Throwable t) {
                answer = t;
            }
        }).send(info);
        await();
        assertEquals("sent", answer);
        answer = null;
        PhoneInfoInput input = new PhoneInfoInput();
        input.setPhone(phone);
        input.setCaptcha(captcha == null ? server.my().captchaFor(phone) : captcha);
        new PhoneCaptchaLogin(api, null).login(input, new LoginCallback() {
            @Override
            public void onSuccess(POUser user) throws Exception {
                super.onSuccess(user);
                answer = user;
            }

            @Override
            public void onFailed(Throwable t) {
                answer = t;
            }
        });
        await();
    }

    @Test
    public void theTextedCaptchaSignsThePhonesAccountIn() throws Exception {
        signIn("13800001002", null);
        assertEquals("u1002", UserManager.getInstance().getUser().suid);
        assertEquals("tk-u1002", UserManager.getInstance().getToken());
    }

    @Test
    public void anotherCaptchaIsRefused() throws Exception {
        signIn("13800001002", "0000");
        assertEquals("wrong captcha", ((ApiException) answer).getMsg());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
