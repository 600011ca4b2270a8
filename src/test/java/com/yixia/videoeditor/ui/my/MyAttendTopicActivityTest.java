package com.yixia.videoeditor.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.home.videolist.VideoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** A user's videos under one topic: the server's rows are shown, and a tapped one opens the player list from there. */
@RunWith(RobolectricTestRunner.class)
public class MyAttendTopicActivityTest {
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

    private int pagesAsked() {
        int n = 0;
        for (String r : server.requests()) {
            if (r.endsWith("topic_user_videos.json")) n++;
        }
        return n;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theUsersTopicVideosAreListedAndOpenThePlayerList() throws Exception {
        Intent intent = new Intent().putExtra("suid", "u1001").putExtra("stpId", "1");
        MyAttendTopicActivity screen = screens.open(MyAttendTopicActivity.class,
                intent.setClassName("com.yixia.videoeditor", MyAttendTopicActivity.class.getName()));
        MyAttendTopicActivity.MyAttendTopicFragment list =
                (MyAttendTopicActivity.MyAttendTopicFragment) screen.getFragment();
        long end = System.currentTimeMillis() + 10000;
        while (pagesAsked() < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, list.getCount());
        assertEquals("Sunset over the river", list.getItem(0).title);
        assertEquals(screen.getString(R.string.attendaopic_video),
                ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        // the first page brought a row, so the next was asked for; the empty one ends the list
        ShadowLooper.idleMainLooper();
        assertEquals(2, pagesAsked());

        list.onItemClick(list.getItem(0), 0);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, ((List<POChannel>) started.getSerializableExtra("list")).size());
    }
}
