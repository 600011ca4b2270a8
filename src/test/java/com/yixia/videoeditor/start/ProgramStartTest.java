package com.yixia.videoeditor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/**
 * The program's start as a phone makes it: the manifest's Application, the launcher splash, and
 * the main tabs the splash opens, once with the stand-in server up and once with it answering errors.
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
        String firstVideo = server.store().videos.get(0).title;
        for (int i = 0; i < 100 && !shows(tabs.get().getWindow().getDecorView(), firstVideo); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the feed tab shows no video of the server", shows(tabs.get().getWindow().getDecorView(), firstVideo));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void whenTheServerAnswersErrorsTheSplashStillOpensTheTabs() throws Exception {
        server = ApiServer.start();
        server.failWith(500);
        System.setProperty("api.server", server.url());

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
