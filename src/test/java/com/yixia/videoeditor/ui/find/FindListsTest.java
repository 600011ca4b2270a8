package com.yixia.videoeditor.ui.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;

import com.yixia.videoeditor.friend.ui.SearchTopicResultActivity;
import com.yixia.videoeditor.po.POFindUser;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POTopicRank;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** The discovery lists of FeedService (a category's recommended users, the topic ranks) and the topic search. */
@RunWith(RobolectricTestRunner.class)
public class FindListsTest {

    private ApiServer server;
    private ActivityController<FindRecommendPeopleActivity> screen;
    private ActivityController<SearchTopicResultActivity> searchScreen;
    private ActivityController<FindRecommendColumActivity> columnScreen;
    private ActivityController<FindRecommendFolllowActivity> followScreen;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        if (searchScreen != null) searchScreen.pause().stop().destroy();
        if (columnScreen != null) columnScreen.pause().stop().destroy();
        if (followScreen != null) followScreen.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void recommendPeopleShowsTheCategorysUsers() throws Exception {
        Intent intent = new Intent().putExtra("id", "1").putExtra("title", "People");
        screen = Robolectric.buildActivity(FindRecommendPeopleActivity.class, intent).setup();
        ListAdapter list = loaded(screen.get().getSupportFragmentManager().findFragmentByTag("single_pane"), 1);
        assertEquals(server.store().users.get(0).nick, ((POFindUser) list.getItem(0)).user.nickname);
    }

    @Test
    public void topicTabsShowTheRanks() throws Exception {
        // The tree gives FragmentTopicTabs no screen of its own: it is shown over another BaseActivity.
        screen = Robolectric.buildActivity(FindRecommendPeopleActivity.class).setup();
        FragmentTopicTabs tabs = new FragmentTopicTabs();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        Fragment first = null;
        for (int i = 0; i < 50 && first == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) if (f instanceof TopicRankTopFragment) first = f;
        }
        POTopicRank rank = (POTopicRank) loaded(first, 2).getItem(0);
        assertEquals(server.store().channels.get(0).name, rank.topic.title);
    }

    @Test
    public void recommendColumnsShowTheColumnsInTheFirstTab() throws Exception {
        columnScreen = Robolectric.buildActivity(FindRecommendColumActivity.class).setup();
        Fragment tabs = columnScreen.get().getSupportFragmentManager().findFragmentByTag("single_pane");
        Fragment first = null;
        for (int i = 0; i < 50 && first == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) if (f instanceof FragmentFindRecommendColum) first = f;
        }
        POTopic column = (POTopic) loaded(first, 1).getItem(0);
        assertEquals(server.store().channels.get(0).name, column.title);
    }

    @Test
    public void recommendFollowShowsTheUsersInTheFirstTab() throws Exception {
        followScreen = Robolectric.buildActivity(FindRecommendFolllowActivity.class).setup();
        Fragment tabs = followScreen.get().getSupportFragmentManager().findFragmentByTag("single_pane");
        Fragment first = null;
        for (int i = 0; i < 50 && first == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) if (f instanceof FragmentFindRecommendPeople) first = f;
        }
        ListAdapter list = loaded(first, 1);
        assertEquals(server.store().users.get(0).nick, ((POFindUser) list.getItem(0)).user.nickname);
    }

    @Test
    public void topicSearchShowsTheMatchingTopics() throws Exception {
        String name = server.store().channels.get(0).name;
        Intent intent = new Intent().putExtra("query", name);
        searchScreen = Robolectric.buildActivity(SearchTopicResultActivity.class, intent).setup();
        ListAdapter list = loaded(searchScreen.get().getSupportFragmentManager().findFragmentByTag("single_pane"), 1);
        assertEquals(name, ((POTopic) list.getItem(0)).content);
    }

    /** The list once its first page came (at least rows rows). */
    private static ListAdapter loaded(Fragment fragment, int rows) throws InterruptedException {
        ListAdapter list = (ListAdapter) fragment;
        for (int i = 0; i < 100 && list.getCount() < rows; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }
}
