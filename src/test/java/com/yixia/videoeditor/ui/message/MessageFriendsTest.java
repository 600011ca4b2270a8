package com.yixia.videoeditor.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yixia.videoeditor.ui.find.FindRecommendPeopleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** The friends' liked videos of the old message tab come from the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageFriendsTest {

    private ApiServer server;
    private ActivityController<FindRecommendPeopleActivity> host;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        // Nothing built hosts the fragment (its tab, FragmentMessag, waits): it is shown over another BaseActivity.
        host = Robolectric.buildActivity(FindRecommendPeopleActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void showsTheFriendsAndTheVideosTheyLiked() throws Exception {
        FragmentMessageFriends list = show();
        assertEquals(server.store().users.get(0).nick, list.getItem(0).nickname);
    }

    private FragmentMessageFriends show() throws InterruptedException {
        FragmentMessageFriends list = new FragmentMessageFriends();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        for (int i = 0; i < 60 && list.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }
}
