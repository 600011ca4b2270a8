package com.yixia.videoeditor.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yixia.videoeditor.commom.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** Tagging friends: the list offers the users the signed-in user follows. */
@RunWith(RobolectricTestRunner.class)
public class AtActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1002");
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void offersTheUsersFollows() throws Exception {
        AtActivity screen = screens.open(AtActivity.class);
        AtActivity.ChooseFriendsFragment list = (AtActivity.ChooseFriendsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        for (int i = 0; i < 200 && list.getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getCount());
        assertEquals("Lin Xiao", list.getItem(0).nickname);
    }
}
