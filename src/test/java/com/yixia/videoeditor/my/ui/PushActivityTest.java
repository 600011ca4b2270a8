package com.yixia.videoeditor.my.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** The push list shows the pushes the server sent to the signed-in user; a push of a video opens it. */
@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void listsTheUsersPushes() throws Exception {
        PushActivity screen = screens.open(PushActivity.class);
        PushActivity.PushListFragment list = (PushActivity.PushListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        for (int i = 0; i < 200 && list.getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getCount());
        assertEquals("Your sunset video is on the front page", list.getItem(0).content);
        // a tap opens the video it tells of
        ListView rows = screen.findViewById(android.R.id.list);
        rows.performItemClick(rows.getChildAt(rows.getHeaderViewsCount()), rows.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity1.class.getName(), opened.getComponent().getClassName());
        assertEquals("v2001", opened.getStringExtra("scid"));
    }
}
