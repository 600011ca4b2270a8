package com.yixia.videoeditor.friend.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** The user search lists the users whose nickname holds the query. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserResultActivityTest {

    private ApiServer server;
    private ActivityController<SearchUserResultActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void findsTheUsersByNickname() throws Exception {
        screen = Robolectric.buildActivity(SearchUserResultActivity.class, new Intent().putExtra("query", "Chen")).setup();
        ListAdapter list = (ListAdapter) screen.get().getSupportFragmentManager().getFragments().get(0);
        for (int i = 0; i < 60 && list.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getCount());
        assertEquals("u1003", ((POUser) list.getItem(0)).suid);
    }
}
