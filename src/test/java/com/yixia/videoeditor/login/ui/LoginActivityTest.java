package com.yixia.videoeditor.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The sign-in screen an outside link opens: phone sign-in opens its screen; a WeChat code is refused by the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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

    /** A video link while signed out opens this screen with the link to open after the sign-in. */
    private LoginActivity openFromLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?type=0&scid=v42"))
                .setClass(RuntimeEnvironment.getApplication(), AppStartFromSina.class);
        AppStartFromSina start = screens.open(AppStartFromSina.class, link);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("startUrl").endsWith("type=0&scid=v42"));
        return screens.open(LoginActivity.class, next);
    }

    @Test
    public void thePhoneButtonOpensThePasswordSignIn() {
        LoginActivity screen = openFromLink();
        screen.findViewById(R.id.login_phone_button).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_login", false));
    }

    @Test
    public void aWeixinCodeIsRefusedByTheServer() throws Exception {
        LoginActivity screen = openFromLink();
        screen.sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.login.weixin")
                .setPackage(screen.getPackageName()).putExtra("status", 1).putExtra("code", "wx-code"));
        long end = System.currentTimeMillis() + 10000;
        while (!screen.getString(R.string.login_retry).equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(server.requests().toString().contains("/wxsso.json"));
        assertEquals(screen.getString(R.string.login_retry), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void qqWithoutItsAppAsksToInstallIt() {
        LoginActivity screen = openFromLink();
        screen.findViewById(R.id.login_qq_button).performClick();
        assertEquals(screen.getString(R.string.install_qq_hint), ShadowToast.getTextOfLatestToast());
    }
}
