package com.yixia.videoeditor.ui.find;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.home.VideoListFragment;
import com.yixia.videoeditor.ui.home.videolist.VideoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

/** A topic's page, opened by its Intent, lists the videos the server holds under the topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void showsTheTopicsVideos() throws Exception {
        Intent intent = new Intent().putExtra("stpId", "1").putExtra("stpName", "Hot")
                .setClassName("com.yixia.videoeditor", TopicActivity.class.getName());
        TopicActivity screen = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        TopicActivity.TopicFragment page = (TopicActivity.TopicFragment) screen.getFragment();
        long end = System.currentTimeMillis() + 10000;
        while (page.getCount() < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, page.getCount());
        assertEquals("Sunset over the river", page.getItem(0).title);
        assertEquals("Street food night", page.getItem(1).title);
    }

    /** A tap on the topic's first video opens the video list, which shows the topic's videos from it on. */
    @Test
    public void tappedVideoOpensTheTopicsVideoList() throws Exception {
        Intent intent = new Intent().putExtra("stpId", "1").putExtra("stpName", "Hot")
                .setClassName("com.yixia.videoeditor", TopicActivity.class.getName());
        TopicActivity screen = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        TopicActivity.TopicFragment page = (TopicActivity.TopicFragment) screen.getFragment();
        LiveServer.waitFor(() -> page.getCount() == 2);
        ListView list = screen.findViewById(R.id.listview);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        Intent opened = shadowOf(screen).getNextStartedActivity();
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, opened).setup().get();
        VideoListFragment shown = (VideoListFragment) videos.getFragment();
        LiveServer.waitFor(() -> shown.getCount() == 2);
        assertEquals("Sunset over the river", shown.getItem(0).title);
        assertEquals("Street food night", shown.getItem(1).title);
    }
}
