package com.yixia.videoeditor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.videoeditor.R;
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

    /** On a fresh install the guide is a full-screen page over the tabs, taking the taps until its last page is tapped. */
    @Test
    public void theFirstInstallGuideTakesTheScreenUntilItsLastPageIsTapped() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        ActivityController<FragmentTabsActivity> tabs = Robolectric.buildActivity(FragmentTabsActivity.class, runSplash()).setup();
        screens.add(tabs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View guide = tabs.get().findViewById(R.id.introducefragment_group);
        ViewGroup page = (ViewGroup) ((ViewGroup) guide).getChildAt(0);
        View window = tabs.get().getWindow().getDecorView();
        assertTrue(guide.isShown());
        assertEquals(window.getHeight(), page.getHeight());
        assertEquals(0xFF, ((ColorDrawable) page.getBackground()).getAlpha());

        View hot = tabs.get().findViewById(R.id.bottom_friend_lay);
        tap(hot);
        assertFalse("a tap went through the guide", hot.isSelected());
        ViewPager pager = (ViewPager) page.findViewById(R.id.mVerticalViewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        tap(pager);
        assertFalse(guide.isShown());
        tap(hot);
        assertTrue(hot.isSelected());

        // Home after Hot (and the other tabs) shows the Home feed again, its label coloured apart
        for (int id : new int[] {R.id.bottom_record, R.id.bottom_message_lay, R.id.bottom_my_lay, R.id.bottom_feed_lay}) {
            tap(tabs.get().findViewById(id));
        }
        assertTrue(tabs.get().getSupportFragmentManager().findFragmentByTag("" + R.id.bottom_feed_lay).getView().isShown());
        ViewGroup home = tabs.get().findViewById(R.id.bottom_feed_lay);
        assertNotEquals(((TextView) ((ViewGroup) hot).getChildAt(0)).getCurrentTextColor(),
                ((TextView) home.getChildAt(0)).getCurrentTextColor());
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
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
