package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.g.CacheStore;
import com.yixia.videoeditor.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class FragmentFeedTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A screen of the app (its pages take the host's notifications). */
    public static class Host extends BaseActivity {
    }

    /** The feed page of category 1 lists the server's feed, titles its cells and keeps the page as the home cache. */
    @Test
    public void listsTheServersFeedAndKeepsItAsTheHomeCache() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            Host host = screens.open(Host.class);
            FragmentFeed feed = new FragmentFeed();
            Bundle args = new Bundle();
            args.putInt("categoryId", 1);
            feed.setArguments(args);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();

            LiveServer.waitFor(() -> feed.getCount() > 0);
            assertEquals(server.store().videos.size(), feed.getCount());
            android.view.ViewGroup list = (android.view.ViewGroup) feed.getView().findViewById(android.R.id.list);
            View cell = feed.getView(0, null, list);
            assertEquals(server.store().videos.get(0).title,
                    ((TextView) cell.findViewById(R.id.channel_title)).getText().toString());
            assertEquals(View.VISIBLE, list.getVisibility());
            assertTrue(CacheStore.getString("cache_homepage", "").contains(server.store().videos.get(0).scid));
        } finally {
            LiveServer.stop(server);
        }
    }
}
