package com.yixia.videoeditor.category.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.home.ui.HomeFragment;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.videoplay.utils.MediaPlayerManager;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class CategoryRecommendFragmentTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The feed tab's first page shows the server's videos, one row each. */
    @Test
    public void homeFeedShowsServerVideos() throws Exception {
        ApiServer server = LiveServer.start();
        // the application starts Fresco before any screen
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            FragmentActivity activity = screens.open(FragmentActivity.class);
            HomeFragment home = new HomeFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            CategoryRecommendFragment page = (CategoryRecommendFragment) home.getCurrentFragment();
            LiveServer.waitFor(() -> page.getView() != null);
            ListView list = (ListView) page.getView().findViewById(R.id.listview);
            LiveServer.waitFor(() -> rows(list).getCount() > 0);
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < rows(list).getCount(); i++) {
                texts(rows(list).getView(i, null, list), shown);
            }
            for (Store.Video v : server.store().videos) {
                assertTrue(v.title, shown.toString().contains(v.title));
            }
        } finally {
            LiveServer.stop(server);
        }
    }

    /** At the list's bottom the feed asks for the next page and adds it under the first. */
    @Test
    public void feedLoadsTheNextPageAtTheBottom() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            for (int i = 0; i < 11; i++) {
                Store.Video v = new Store.Video();
                v.scid = "p" + i;
                v.cid = "1";
                v.suid = "u1001";
                v.title = "Paged video " + i;
                server.store().videos.add(v);
            }
            FragmentActivity activity = screens.open(FragmentActivity.class);
            HomeFragment home = new HomeFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            CategoryRecommendFragment page = (CategoryRecommendFragment) home.getCurrentFragment();
            LiveServer.waitFor(() -> page.getView() != null);
            ListView list = (ListView) page.getView().findViewById(R.id.listview);
            LiveServer.waitFor(() -> rows(list).getCount() > 0);
            assertEquals("the first page", 10, rows(list).getCount());

            AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
            scroll.onScroll(list, 5, 5, 10);
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            LiveServer.waitFor(() -> rows(list).getCount() == 15);
            StringBuilder shown = new StringBuilder();
            texts(rows(list).getView(14, null, list), shown);
            assertTrue(shown.toString(), shown.toString().contains("Paged video 10"));
        } finally {
            LiveServer.stop(server);
        }
    }

    /** From the tabs, center_start on the feed's first card fetches the video's play list and the player prepares and starts it. */
    @Test
    public void feedCardPlaysItsVideo() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(source -> address(source).startsWith(server.url() + "/video/")
                ? new ShadowMediaPlayer.MediaInfo(5000, 0) : null);
        try {
            FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
            HomeFragment home = null;
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment) home = (HomeFragment) f;
            }
            CategoryRecommendFragment page = (CategoryRecommendFragment) home.getCurrentFragment();
            LiveServer.waitFor(() -> page.getView() != null);
            ListView list = (ListView) page.getView().findViewById(R.id.listview);
            LiveServer.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount()
                    && list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.center_start) != null);
            View card = list.getChildAt(list.getHeaderViewsCount());
            MPVideoPlayer player = (MPVideoPlayer) card.findViewById(R.id.videoplayer);
            card.findViewById(R.id.center_start).performClick();

            LiveServer.waitFor(() -> player.isStatePrepared());
            MediaPlayer decoder = ReflectionHelpers.getField(MediaPlayerManager.getInstance(tabs), "player");
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(decoder).getState());
            assertTrue(address(shadowOf(decoder).getDataSource()),
                    address(shadowOf(decoder).getDataSource()).startsWith(server.url() + "/video/" + page.getChannel(0).scid + ".mp4?"));
        } finally {
            PlayerHolder.releasePlayers();
            LiveServer.stop(server);
        }
    }

    /** The address a decoder was given. */
    public static String address(DataSource source) {
        return ReflectionHelpers.getField(source, "dataSource");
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
