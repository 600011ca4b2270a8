package com.yixia.videoeditor.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Phone and password sign-in on the login screen: the server's account is signed in; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        UserManager.getInstance().setUser(null);
    }

    @After
    public void tearDown() {
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    private LoginPasswordActivity signIn(String password) throws InterruptedException {
        LoginPasswordActivity screen = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.phone_textview)).setText("13800001001");
        ((EditText) screen.findViewById(R.id.password_textview)).setText(password);
        screen.findViewById(R.id.login_button).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!screen.isFinishing() && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return screen;
    }

    @Test
    public void theAccountIsSignedIn() throws Exception {
        signIn("secret01");
        assertEquals("u1001", UserManager.getInstance().getUser().suid);
        assertEquals("tk-u1001", UserManager.getInstance().getToken());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        LoginPasswordActivity screen = signIn("not-it-at-all");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(screen.isFinishing());
    }
}
