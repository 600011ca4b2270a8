package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.home.ui.HomeFragment;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class FragmentHompageTabsTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The home page's tabs open on the feed; the follows tab readies the same-city page beside it, which lists the server's videos. */
    @Test
    public void followsTabReadiesTheSameCityPage() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
            FragmentHompageTabs page = new FragmentHompageTabs();
            tabs.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, page).commitNow();
            LiveServer.waitFor(() -> child(page, HomeFragment.class) != null);

            page.getView().findViewById(R.id.radio_button1).performClick();
            assertEquals(1, ((android.support.v4.view.ViewPager) page.getView().findViewById(R.id.viewpager)).getCurrentItem());
            LiveServer.waitFor(() -> child(page, FragmentSameCity.class) != null
                    && ((FragmentSameCity) child(page, FragmentSameCity.class)).getCount() > 0);
            FragmentSameCity sameCity = (FragmentSameCity) child(page, FragmentSameCity.class);
            assertEquals(Math.min(20, server.store().videos.size()), sameCity.getCount());
            assertTrue(child(page, FragmentAttentionBase.class) != null);
        } finally {
            LiveServer.stop(server);
        }
    }

    private static Fragment child(FragmentHompageTabs page, Class<?> type) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }
}
