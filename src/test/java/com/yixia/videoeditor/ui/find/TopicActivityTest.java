package com.yixia.videoeditor.ui.find;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;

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
}
