package com.yixia.videoeditor.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import search.fragment.SearchComplexFragment;
import search.fragment.SearchUserFragment;
import searchfragment.SearchFragment;
import storage.KeyValueStore;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The search page: a keyword's results show in its content's all-kinds tab; "more users" opens the users tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        screens.close();
        KeyValueStore.getInstance().remove("search/history");
        LiveServer.stop(server);
    }

    @Test
    public void showsTheResultsOfTheKeyword() throws Exception {
        SearchActivity page = screens.open(SearchActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        page.searchInput.setText("湖");
        page.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();

        Fragment content = page.getSupportFragmentManager().findFragmentByTag("content");
        assertTrue(content == page.webPresenter);
        SearchFragment tabs = (SearchFragment) content.getChildFragmentManager().getFragments().get(0);
        SearchComplexFragment result = (SearchComplexFragment) tabs.getChildFragmentManager().getFragments().get(0);
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return result.videoAdapter.getDataCount() == 2;
        });
        assertEquals(View.VISIBLE, result.videoWidget.getVisibility());

        tabs.switchTab(200);
        assertTrue(tabs.getChildFragmentManager().getFragments().get(0) instanceof SearchUserFragment);
        // the tree holds no videos tab: the users tab stays
        tabs.switchTab(300);
        assertEquals(200, tabs.searchType);
    }
}
