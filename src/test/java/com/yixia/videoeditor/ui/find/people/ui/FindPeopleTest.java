package com.yixia.videoeditor.ui.find.people.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.find.FragmentFindRecommendPeople;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** Find people: the server's tags as tabs after the first "Feed" one, each tab a list of users. */
@RunWith(RobolectricTestRunner.class)
public class FindPeopleTest {

    private ApiServer server;
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theTagsOfTheServerBecomeTabsAfterTheFeedTab() throws Exception {
        ActivityController<FindPeopleAvtivity> c = Robolectric.buildActivity(FindPeopleAvtivity.class, new Intent()).setup();
        controller = c;
        ViewPager pager = c.get().findViewById(R.id.viewpager_layout);
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1 + server.store().channels.size(), pager.getAdapter().getCount());
        TextView secondTab = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) c.get().findViewById(R.id.tab_catory)).getChildAt(0)).getChildAt(1);
        assertEquals(server.store().channels.get(0).name, secondTab.getText().toString());
        FragmentFindRecommendPeople first = (FragmentFindRecommendPeople) c.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(FeedFragment.class, first.getClass());
        waitFor(first);
        assertEquals(server.store().users.get(0).nick, first.getItem(0).user.nickname);
    }

    @Test
    public void theSecondPageListsTheUsersOfItsKindUnderItsName() throws Exception {
        Intent intent = new Intent().putExtra("CateId", "c1").putExtra("type", 3).putExtra("typename", "Talents");
        ActivityController<FindPeopelSecondActivity> c = Robolectric.buildActivity(FindPeopelSecondActivity.class, intent).setup();
        controller = c;
        assertEquals("Talents", ((TextView) c.get().findViewById(R.id.titleText)).getText().toString());
        Fragment list = c.get().getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals("c1", list.getArguments().getString("id"));
        waitFor((PeopleFragment) list);
        assertEquals(server.store().users.size(), ((PeopleFragment) list).getCount());
    }

    private static void waitFor(FragmentFindRecommendPeople list) throws InterruptedException {
        for (int i = 0; i < 200 && list.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
