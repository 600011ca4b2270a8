package com.yixia.videoeditor.user.login.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.exception.ApiException;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.bean.PhoneInfoInput;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.user.login.api.LoginApi;
import com.yixia.videoeditor.user.login.core.phone.PhonePasswordLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;

/** Phone and password sign-in: the server's user becomes the signed-in user; a wrong password fails with the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class PhonePasswordLoginTest {

    private ApiServer server;
    private Object answer;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        UserManager.getInstance().setUser(null);
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    private void signIn(String phone, String password) throws InterruptedException {
        PhoneInfoInput input = new PhoneInfoInput();
        input.setPhone(phone);
        input.setPassWord(password);
        new PhonePasswordLogin(ApiClientFactory.getClient().create(LoginApi.class), null).login(input, new LoginCallback() {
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
        long end = System.currentTimeMillis() + 10000;
        while (answer == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void theServersUserBecomesTheSignedInUser() throws Exception {
        signIn("13800001001", "secret01");
        assertEquals("u1001", UserManager.getInstance().getUser().suid);
        assertEquals("tk-u1001", UserManager.getInstance().getToken());
    }

    @Test
    public void aWrongPasswordFailsWithTheServersAnswer() throws Exception {
        signIn("13800001001", "not-it");
        assertEquals(403, ((ApiException) answer).getStatus());
        assertEquals("wrong password", ((ApiException) answer).getMsg());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
