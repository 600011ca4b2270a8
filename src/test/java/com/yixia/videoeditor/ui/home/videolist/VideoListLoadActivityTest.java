package com.yixia.videoeditor.ui.home.videolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class VideoListLoadActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The video list screen lists the server's videos; back closes it. */
    @Test
    public void listsTheServersVideosAndBackCloses() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            VideoListLoadActivity screen = screens.open(VideoListLoadActivity.class);
            VideoListLoadActivity.LoadFragment page = (VideoListLoadActivity.LoadFragment) screen.getFragment();
            LiveServer.waitFor(() -> page.getView() != null && rows(page).getCount() > 0);
            int expected = Math.min(20, server.store().videos.size());
            assertEquals(expected, rows(page).getCount());
            ListView list = (ListView) page.getView().findViewById(R.id.listview);
            TextView title = (TextView) rows(page).getView(0, null, list).findViewById(R.id.channel_title);
            assertTrue(title.getText().length() > 0);

            page.getView().findViewById(R.id.titleLeft).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            LiveServer.stop(server);
        }
    }

    private static ListAdapter rows(VideoListLoadActivity.LoadFragment page) {
        ListAdapter adapter = ((ListView) page.getView().findViewById(R.id.listview)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
