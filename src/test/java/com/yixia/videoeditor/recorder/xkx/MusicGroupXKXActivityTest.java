package com.yixia.videoeditor.recorder.xkx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

/** The music store shows a tab for each music group the server offers. */
@RunWith(RobolectricTestRunner.class)
public class MusicGroupXKXActivityTest {

    private ApiServer server;
    private ActivityController<MusicGroupXKXActivity> screen;

    @After
    public void stopServer() {
        screen.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theServersMusicGroupsBecomeTabs() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        screen = Robolectric.buildActivity(MusicGroupXKXActivity.class).setup();
        MusicGroupXKXActivity store = screen.get();
        ViewPager pager = store.findViewById(R.id.viewpager);
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Calm", pager.getAdapter().getPageTitle(1));
        assertTrue(server.requests().contains("GET /m/music_groups.json"));
    }

    /** A tap on the empty view retries the groups, and a second tap retries again after the first retry failed. */
    @Test
    public void theEmptyViewRetriesAgainAfterAFailedRetry() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        server.failWith(500);
        screen = Robolectric.buildActivity(MusicGroupXKXActivity.class).setup();
        MusicGroupXKXActivity store = screen.get();
        View empty = store.findViewById(R.id.nodata);
        LiveServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        empty.performClick();
        LiveServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        server.failWith(0);
        empty.performClick();
        ViewPager pager = store.findViewById(R.id.viewpager);
        LiveServer.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
    }
}
