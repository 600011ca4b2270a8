package com.yixia.videoeditor.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** The main tabs' discovery tab, labelled so, shows the stand-in server's recommended topics and opens the search from its bar; its stars entry lists the other users. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private ActivityController<FragmentTabsActivity> tabs;

    @After
    public void tearDown() {
        screens.close();
        if (tabs != null) tabs.pause().stop().destroy();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        if (server != null) server.stop();
    }

    @Test
    public void tappingTheTabShowsTheServersTopics() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        ViewGroup tab = tabs.get().findViewById(R.id.bottom_message_lay);
        assertEquals("Discover", ((TextView) tab.getChildAt(0)).getText().toString());
        // the hot word a feed page stored (FragmentFeed.fetchPage) is offered by the tab's search box
        com.yixia.videoeditor.utils.LoginUtils.saveValue(tabs.get(), "HotWord", "HotWord", "lin");
        tab.performClick();
        String topic = server.store().channels.get(0).name;
        String desc = server.store().videos.get(0).title;
        View page = null;
        for (int i = 0; i < 100 && !(shows(page, topic) && shows(page, desc)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            page = discoveryView();
        }
        assertTrue("the discovery tab shows no topic of the server", shows(page, topic) && shows(page, desc));
        TextView search = page.findViewById(R.id.search_textview);
        assertEquals(tabs.get().getString(R.string.hot_search_tip, "lin"), search.getText().toString());
        // the rewards page's list (its header, rows, footer), loaded, no longer shows its refreshing header
        ListView rewards = ((ViewGroup) page.findViewById(R.id.find_viewpager_detail)).getChildAt(1).findViewById(android.R.id.list);
        for (int i = 0; i < 100 && rewards.getCount() < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(0, rewards.getChildAt(0).getHeight());
        // a finger's tap on the search bar opens the search page for the hot word
        shadowOf(tabs.get()).clearNextStartedActivities();
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, search.getWidth() / 2f, search.getHeight() / 2f, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, search.getWidth() / 2f, search.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(tabs.get()).getNextStartedActivity();
        while (opened != null && opened.getComponent() == null) opened = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(FindActivity2.class.getName(), opened.getComponent().getClassName());
        assertEquals("lin", opened.getStringExtra("KeyWords"));
    }

    @Test
    public void theStarsListTheOthersWithTheirDescriptionAndRelation() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        tabs.get().findViewById(R.id.bottom_message_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        discoveryView().findViewById(R.id.discovery_make_start).performClick();
        StarchaserActivity stars = screens.open(StarchaserActivity.class, shadowOf(tabs.get()).getNextStartedActivity());
        FragmentStarchaser list = (FragmentStarchaser) stars.getFragment();
        for (int i = 0; i < 100 && list.getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getCount());
        View wang = list.getView(0, null, null);
        assertEquals("Wang Tao", ((TextView) wang.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("Night markets, every night", ((TextView) wang.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(stars.getString(R.string.follow_button_follow), ((TextView) wang.findViewById(R.id.tv_relation)).getText().toString());
        View chen = list.getView(1, null, null);
        assertEquals(stars.getString(R.string.follow_button_mutual), ((TextView) chen.findViewById(R.id.tv_relation)).getText().toString());
    }

    private View discoveryView() {
        for (android.support.v4.app.Fragment f : tabs.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentDiscoveryTabs) return f.getView();
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
