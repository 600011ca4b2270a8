package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertEquals;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class FragmentSameCityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A plain host of the app's screens (the page's own tabs host is parked). */
    public static class Host extends BaseActivity {
    }

    /** The same-city page lists the server's nearby videos; choosing "popular" reloads them most liked first. */
    @Test
    public void listsNearbyVideosAndThePopularSortReloads() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            Host host = screens.open(Host.class);
            FragmentSameCity page = new FragmentSameCity();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            List<Store.Video> videos = server.store().videos;
            LiveServer.waitFor(() -> page.getCount() > 0);
            assertEquals(Math.min(20, videos.size()), page.getCount());
            assertEquals(videos.get(0).scid, page.getItem(0).scid);

            List<Store.Video> hot = new ArrayList<>(videos);
            hot.sort((a, b) -> b.likes - a.likes);
            page.getView().findViewById(R.id.select_type_button).performClick();
            page.getView().findViewById(R.id.same_city_select_hot).performClick();
            LiveServer.waitFor(() -> page.getCount() > 0 && hot.get(0).scid.equals(page.getItem(0).scid));
            POChannel first = page.getItem(0);
            assertEquals(hot.get(0).scid, first.scid);
        } finally {
            LiveServer.stop(server);
        }
    }
}
