package com.yixia.videoeditor.ui.social;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.videoeditor.R;

import app.store.SettingsHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;

/** Sign-in for another app: an app the server does not confirm gets the failed-check page. */
@RunWith(RobolectricTestRunner.class)
public class OpenLoginActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        SettingsHub.getMemberStore().clearMember();
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void anUnconfirmedAppShowsTheFailedCheck() throws Exception {
        Intent intent = new Intent().putExtra("appID", "app-1").putExtra("package", "some.app");
        ActivityController<OpenLoginActivity> c = Robolectric.buildActivity(OpenLoginActivity.class, intent).setup();
        EmptyWidget empty = c.get().findViewById(R.id.widget_empty);
        long end = System.currentTimeMillis() + 10000;
        while (!empty.isShowing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(empty.isShowing());
        c.destroy();
    }
}
