package com.yixia.videoeditor.user.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The phone and password step: the server's account is signed in and the screen answers OK; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNextStepActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        UserManager.getInstance().setUser(null);
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    private PhoneNextStepActivity signIn(String password) throws InterruptedException {
        PhoneNextStepActivity screen = screens.open(PhoneNextStepActivity.class);
        ((EditText) screen.findViewById(R.id.phone_textview)).setText("13800001001");
        ((EditText) screen.findViewById(R.id.password_textview)).setText(password);
        assertTrue(screen.findViewById(R.id.login_button).isEnabled());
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
        PhoneNextStepActivity screen = signIn("secret01");
        assertEquals("u1001", UserManager.getInstance().getUser().suid);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        PhoneNextStepActivity screen = signIn("not-it-at-all");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(screen.isFinishing());
    }
}
