package com.yixia.videoeditor.ui.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The real-name check: the ID check hands out a certify id; no face is verified, so the certification is refused. */
@RunWith(RobolectricTestRunner.class)
public class RealPersonCertificationActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        screens.close();
        System.clearProperty("api.server");
        server.stop();
    }

    private RealPersonCertificationActivity submit(String name, String idCard) throws Exception {
        ActivityController<RealPersonCertificationActivity> c =
                screens.keep(Robolectric.buildActivity(RealPersonCertificationActivity.class).setup());
        RealPersonCertificationActivity a = c.get();
        ((EditText) a.findViewById(R.id.edit_name)).setText(name);
        ((EditText) a.findViewById(R.id.edit_id)).setText(idCard);
        a.findViewById(R.id.btn_submit).performClick();
        return a;
    }

    private static void waitForToast() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void aCheckedIdGoesOnToTheFaceStepAndTheUnverifiedFaceIsRefused() throws Exception {
        RealPersonCertificationActivity a = submit("Zhang San", "110101199003076512");
        waitForToast();
        assertEquals("face not verified", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().toString().contains("/miaopai/user/realname/verify"));
        assertTrue(server.requests().toString().contains("/miaopai/user/realname/certify"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aRefusedIdCheckStopsBeforeTheFaceStep() throws Exception {
        submit("Zhang San", "12345");
        waitForToast();
        assertEquals("姓名或者身份证号不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().toString().contains("/miaopai/user/realname/certify"));
    }
}
