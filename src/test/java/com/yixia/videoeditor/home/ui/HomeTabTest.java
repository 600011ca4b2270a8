package com.yixia.videoeditor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.ui.CategoryListFragment;
import com.yixia.videoeditor.category.ui.CategoryRecommendFragment;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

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
public class HomeTabTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /**
     * The Home tab pages through the recommended feed, then one page a category the server names
     * beside the recommended one (1), each with that category's videos.
     */
    @Test
    public void theHomeTabHasTheRecommendedPageThenOnePageACategory() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
            HomeFragment home = (HomeFragment) tabs.getSupportFragmentManager().findFragmentByTag("" + R.id.bottom_feed_lay);
            List<Store.Channel> categories = new ArrayList<>();
            for (Store.Channel c : server.store().channels) {
                if (!"1".equals(c.cid)) categories.add(c);
            }
            LiveServer.waitFor(() -> home.viewPager.getAdapter().getCount() == 1 + categories.size());

            assertFalse(home.getCurrentFragment() instanceof CategoryListFragment);
            assertTrue(home.getCurrentFragment() instanceof CategoryRecommendFragment);
            for (int i = 0; i < categories.size(); i++) {
                home.viewPager.setCurrentItem(i + 1, false);
                assertEquals(Integer.parseInt(categories.get(i).cid), ((CategoryListFragment) home.getCurrentFragment()).categoryId);
            }
            Store.Channel first = categories.get(0);
            String video = null;
            for (Store.Video v : server.store().videos) {
                if (video == null && first.cid.equals(v.cid)) video = v.title;
            }
            String title = video;
            home.viewPager.setCurrentItem(1, false);
            LiveServer.waitFor(() -> shows(home.getCurrentFragment().getView(), title));
        } finally {
            LiveServer.stop(server);
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
