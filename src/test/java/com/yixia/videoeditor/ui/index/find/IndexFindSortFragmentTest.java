package com.yixia.videoeditor.ui.index.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.search.SearchActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The find page loads its channels from the server into the tabs and the pager; its search button opens the search. */
@RunWith(RobolectricTestRunner.class)
public class IndexFindSortFragmentTest {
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

    private IndexFindSortFragment host(AppCompatActivity activity) {
        IndexFindSortFragment fragment = new IndexFindSortFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void channelsFillTabsAndPages() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        IndexFindSortFragment fragment = host(activity);
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return fragment.pagerAdapter.getCount() == 2;
        });
        assertEquals("萌宠", fragment.dataList.get(0).content.title);
        assertEquals("t1", fragment.dataList.get(1).content.channelId);
        assertEquals(2, ((CommonNavigator) fragment.magicIndicator.getNavigator()).getAdapter().getCount());
        assertEquals(View.INVISIBLE, fragment.loadingWidget.getVisibility());
    }

    @Test
    public void searchButtonOpensSearch() {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        IndexFindSortFragment fragment = host(activity);
        fragment.requireView().findViewById(R.id.btn_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
