package com.yixia.videoeditor.recorder.xkx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

/** The theme store keeps the server's titles and asks for their updates by the versions it keeps. */
@RunWith(RobolectricTestRunner.class)
public class ThemeXKXListActivityTest {

    private ApiServer server;
    private ActivityController<ThemeXKXListActivity> screen;

    @After
    public void stop() {
        screen.pause().stop().destroy();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theServersTitlesBecomeTabsWithTheirNewCounts() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        screen = Robolectric.buildActivity(ThemeXKXListActivity.class).setup();
        ViewPager pager = screen.get().findViewById(R.id.viewpager);
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        PagerTabNestRadioGroup tabs = screen.get().findViewById(R.id.main_radio);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Voices", ((TextView) tabs.getChildAt(0).findViewById(R.id.radio_button1)).getText().toString());
        assertEquals("2", ((TextView) tabs.getChildAt(0).findViewById(R.id.new_count)).getText().toString());
        assertEquals(2, new DbHelper<POXKXTitle>().queryForAll(POXKXTitle.class, "isMusic", false).size());
        assertTrue(server.requests().contains("GET /m/theme_title_updates.json"));
    }

    /** When the titles fail to load, the no-data view shows, and a tap on it loads them again. */
    @Test
    public void aFailedLoadShowsTheNoDataViewWhoseTapLoadsAgain() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        server.failWith(500);
        screen = Robolectric.buildActivity(ThemeXKXListActivity.class).setup();
        View noData = screen.get().findViewById(R.id.nodata);
        LiveServer.waitFor(() -> noData.getVisibility() == View.VISIBLE);

        server.failWith(0);
        noData.performClick();
        ViewPager pager = screen.get().findViewById(R.id.viewpager);
        LiveServer.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
    }
}
