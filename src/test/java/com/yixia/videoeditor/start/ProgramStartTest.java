package com.yixia.videoeditor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.login.ui.SplashActivity;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/**
 * The program's start as a phone makes it: the manifest's Application, the launcher splash, and
 * the main tabs the splash opens, once with the stand-in server up and once with no server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    private ApiServer server;
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        System.clearProperty("api.server");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void splashOpensTheMainTabs() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        assertTrue(RuntimeEnvironment.getApplication() instanceof VideoApplication);

        Intent next = runSplash();

        assertNotNull("the splash opened no screen", next);
        assertEquals(FragmentTabsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<FragmentTabsActivity> tabs = Robolectric.buildActivity(FragmentTabsActivity.class, next).setup();
        screens.add(tabs);
        assertNotNull(tabs.get().getHomeFragment());
    }

    @Test
    public void withoutAServerTheSplashStillOpensTheTabs() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("api.server", "http://127.0.0.1:" + closedPort);

        Intent next = runSplash();

        assertNotNull("the splash opened no screen", next);
        assertEquals(FragmentTabsActivity.class.getName(), next.getComponent().getClassName());
    }

    private Intent runSplash() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        screens.add(splash);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
