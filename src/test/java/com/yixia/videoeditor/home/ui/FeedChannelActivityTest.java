package com.yixia.videoeditor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.router.ChannelActivityRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.ui.CategoryListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class FeedChannelActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The channel route's page lists the videos the server holds in that channel, and only those. */
    @Test
    public void channelPageListsTheChannelsVideos() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            Activity host = screens.open(Activity.class);
            new YxRouter().createRouterService(host, ChannelActivityRouter.class).startFeedChannelActivity("2", "Funny");
            Intent next = shadowOf(host).getNextStartedActivity();
            FeedChannelActivity page = screens.open(FeedChannelActivity.class, next);
            LiveServer.waitFor(() -> list(page) != null && rows(list(page)).getCount() > 0);
            ListView list = list(page);
            assertEquals(1, rows(list).getCount());
            StringBuilder shown = new StringBuilder();
            texts(rows(list).getView(0, null, list), shown);
            assertTrue(shown.toString(), shown.toString().contains("Cat meets cucumber"));
        } finally {
            LiveServer.stop(server);
        }
    }

    private static ListView list(FeedChannelActivity page) {
        FeedChannelFragment channel = (FeedChannelFragment) page.getSupportFragmentManager().findFragmentById(R.id.root_container);
        if (channel == null || channel.getChildFragmentManager().getFragments().isEmpty()) return null;
        CategoryListFragment videos = (CategoryListFragment) channel.getChildFragmentManager().getFragments().get(0);
        return videos.getView() == null ? null : (ListView) videos.getView().findViewById(R.id.listview);
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView) {
            into.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
