package com.yixia.videoeditor.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.ui.home.VideoListFragment;
import com.yixia.videoeditor.ui.home.videolist.VideoListActivity;
import com.yixia.videoeditor.ui.view.TopicShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** A topic's page lists the server's videos under the topic; from the discovery tab it is followed (the my tab's list
 *  and the page opened again follow) and shared; opened from the my tab's followed topics, it takes the user as its host. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private ActivityController<FragmentTabsActivity> tabs;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        screens.close();
        if (tabs != null) tabs.pause().stop().destroy();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The row of a list that shows the text. */
    private static View row(View view, String text) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            View found = view instanceof ListView ? (find(child, text) != null ? child : null) : row(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Signed in, the discovery tab's row of the topic "Hot" is tapped; its page is loaded. */
    private TopicActivity openHotFromDiscovery() throws Exception {
        StartTasks.signIn("u1001");
        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        tabs.get().findViewById(R.id.bottom_message_lay).performClick();
        View content = tabs.get().getWindow().getDecorView();
        LiveServer.waitFor(() -> row(content, "Hot") != null);
        View row = row(content, "Hot");
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent opened = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), opened.getComponent().getClassName());
        TopicActivity page = screens.open(TopicActivity.class, opened);
        LiveServer.waitFor(() -> page.findViewById(R.id.topic_menu).getVisibility() == View.VISIBLE);
        return page;
    }

    /** The my tab's "topics I follow", opened for the nth time. */
    private MyFollowedTopicActivity openFollowedTopics(int nth) throws Exception {
        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        ShadowLooper.idleMainLooper();
        tabs.get().findViewById(R.id.topic_layout).performClick();
        Intent opened = shadowOf(tabs.get()).getNextStartedActivity();
        MyFollowedTopicActivity list = screens.open(MyFollowedTopicActivity.class, opened);
        ListView rows = (ListView) list.findViewById(R.id.topic_list);
        LiveServer.waitFor(() -> asked("followed_topics.json") == nth && rows.getAdapter().getCount() > 0);
        return list;
    }

    private int asked(String endpoint) {
        return (int) server.requests().stream().filter(r -> r.endsWith(endpoint)).count();
    }

    @Test
    public void showsTheTopicsVideos() throws Exception {
        Intent intent = new Intent().putExtra("stpId", "1").putExtra("stpName", "Hot")
                .setClassName("com.yixia.videoeditor", TopicActivity.class.getName());
        TopicActivity screen = screens.open(TopicActivity.class, intent);
        TopicActivity.TopicFragment page = (TopicActivity.TopicFragment) screen.getFragment();
        LiveServer.waitFor(() -> page.getCount() >= 2);
        assertEquals(2, page.getCount());
        assertEquals("Sunset over the river", page.getItem(0).title);
        assertEquals("Street food night", page.getItem(1).title);
    }

    @Test
    public void aFollowedTopicIsListedInTheMyTabUntilUnfollowed() throws Exception {
        TopicActivity page = openHotFromDiscovery();
        page.findViewById(R.id.follow_topic).performClick();
        LiveServer.waitFor(() -> asked("topic_follow.json") == 1);
        ListView rows = (ListView) openFollowedTopics(1).findViewById(R.id.topic_list);
        assertNotNull(find(rows, "Hot"));
        assertEquals(page.getString(R.string.relation_have_followed), followShownOnReopening(page));

        page.findViewById(R.id.follow_topic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right).performClick();
        LiveServer.waitFor(() -> asked("topic_unfollow.json") == 1);
        rows = (ListView) openFollowedTopics(2).findViewById(R.id.topic_list);
        assertEquals(null, find(rows, "Hot"));
        assertEquals(page.getString(R.string.follow_topic), followShownOnReopening(page));
    }

    /** A followed topic opened from the my tab: its "become the host" makes the user, who has a video in it, its host. */
    @Test
    public void aFollowedTopicsPageMakesTheUserWithAVideoInItItsHost() throws Exception {
        TopicActivity page = openHotFromDiscovery();
        page.findViewById(R.id.follow_topic).performClick();
        LiveServer.waitFor(() -> asked("topic_follow.json") == 1);
        MyFollowedTopicActivity list = openFollowedTopics(1);
        ListView rows = (ListView) list.findViewById(R.id.topic_list);
        View row = row(rows, "Hot");
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        TopicActivity3 topic = screens.open(TopicActivity3.class, shadowOf(list).getNextStartedActivity());
        LiveServer.waitFor(() -> topic.findViewById(R.id.loading).getVisibility() == View.GONE);

        topic.findViewById(R.id.apply_host).performClick();
        TextView desc = (TextView) topic.findViewById(R.id.topic_desc);
        LiveServer.waitFor(() -> asked("topic_host.json") == 1 && desc.getText().length() > 0);
        assertEquals(topic.getString(R.string.topic_des_none), desc.getText().toString());
    }

    /** The follow button of the topic's page opened again, once loaded. */
    private String followShownOnReopening(TopicActivity page) throws Exception {
        TopicActivity again = screens.open(TopicActivity.class, page.getIntent());
        LiveServer.waitFor(() -> again.findViewById(R.id.topic_menu).getVisibility() == View.VISIBLE);
        return ((TextView) again.findViewById(R.id.follow_topic)).getText().toString();
    }

    @Test
    public void theTopicIsSharedFromTheTitleBarAndTheMenuAndQqSaysItIsMissing() throws Exception {
        TopicActivity page = openHotFromDiscovery();
        page.findViewById(R.id.titleRight).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof TopicShareDialog && menu.isShowing());
        menu.dismiss();

        page.findViewById(R.id.share_topic).performClick();
        menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof TopicShareDialog && menu.isShowing());
        menu.findViewById(R.id.qq).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.qq_not_install), ShadowToast.getTextOfLatestToast());
    }

    /** A tap on the topic's first video opens the video list, which shows the topic's videos from it on. */
    @Test
    public void tappedVideoOpensTheTopicsVideoList() throws Exception {
        Intent intent = new Intent().putExtra("stpId", "1").putExtra("stpName", "Hot")
                .setClassName("com.yixia.videoeditor", TopicActivity.class.getName());
        TopicActivity screen = screens.open(TopicActivity.class, intent);
        TopicActivity.TopicFragment page = (TopicActivity.TopicFragment) screen.getFragment();
        LiveServer.waitFor(() -> page.getCount() == 2);
        ListView list = screen.findViewById(R.id.listview);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        Intent opened = shadowOf(screen).getNextStartedActivity();
        VideoListActivity videos = screens.open(VideoListActivity.class, opened);
        VideoListFragment shown = (VideoListFragment) videos.getFragment();
        LiveServer.waitFor(() -> shown.getCount() == 2);
        assertEquals("Sunset over the river", shown.getItem(0).title);
        assertEquals("Street food night", shown.getItem(1).title);
    }
}
