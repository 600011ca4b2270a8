package com.yixia.videoeditor.category.ui.singlelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
import tv.garvoza.play.StartTasks;

/** The single-list screen shows the recommended feed's videos. */
@RunWith(RobolectricTestRunner.class)
public class TestSingleListActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void feedVideosAreShown() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            TestSingleListActivity screen = screens.open(TestSingleListActivity.class);
            ListView list = screen.findViewById(android.R.id.list);
            LiveServer.waitFor(() -> list != null && list.getAdapter() != null && rows(list).getCount() > 0);
            TextView title = rows(list).getView(0, null, list).findViewById(R.id.video_title);
            assertEquals(server.store().videos.get(0).title, title.getText().toString());
        } finally {
            LiveServer.stop(server);
        }
    }

    @Test
    public void failedFeedLeavesTheListEmpty() throws Exception {
        ApiServer server = LiveServer.start();
        server.failWith(500);
        try {
            TestSingleListActivity screen = screens.open(TestSingleListActivity.class);
            StartTasks.await();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(((ListView) screen.findViewById(android.R.id.list)).getAdapter());
        } finally {
            LiveServer.stop(server);
        }
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
