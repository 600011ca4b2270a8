package com.yixia.videoeditor.widgets.essence;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The essence page's header loads its banners and announcement from the server. */
@RunWith(RobolectricTestRunner.class)
public class EssenceHeaderWidgetTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void showsBannersAndTheAnnouncementWhichOpensItsLink() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        EssenceHeaderWidget header = new EssenceHeaderWidget(activity);
        activity.setContentView(header);
        List<Integer> heights = new ArrayList<>();
        header.setOnSizeChangeCallback((view, height) -> heights.add(height));

        header.refresh();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return heights.size() == 2;
        });

        assertEquals(2, header.bannerItems.size());
        assertEquals(View.VISIBLE, header.banner.getVisibility());
        assertEquals("社区公约更新", header.messageView.getText().toString());
        // 320 px wide at mdpi: the banner is 320 * 140 / 375, the announcement row 51
        assertEquals(119 + 51, (int) heights.get(1));

        header.announcementLayout.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.example/notice", opened.getDataString());
    }

    @Test
    public void anEmptyAnswerHidesBothPartsAndReportsOne() throws Exception {
        server.newLayer().banners.clear();
        server.newLayer().announcements.clear();
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        EssenceHeaderWidget header = new EssenceHeaderWidget(activity);
        List<Integer> heights = new ArrayList<>();
        header.setOnSizeChangeCallback((view, height) -> heights.add(height));

        header.loadBanners();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return heights.size() == 2;
        });

        assertEquals(View.GONE, header.banner.getVisibility());
        assertEquals(View.GONE, header.announcementLayout.getVisibility());
        assertEquals(1, (int) heights.get(1));
    }
}
