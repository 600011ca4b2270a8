package com.yixia.module.search.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.SearchRefreshable;
import host.SearchResultHost;
import search.fragment.SearchComplexFragment;
import stubserver.ApiServer;
import storage.KeyValueStore;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/**
 * The search page (the program's page is the web search's subclass; here a plain one whose content
 * holds the all-kinds result tab): typing shows suggestions, Enter searches, keeps the keyword in
 * the history and the result tab shows what the server found.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicSearchActivityTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    public static class TestSearchActivity extends BasicSearchActivity {
        @Override
        public SearchRefreshable createContentFragment() {
            return new ResultTabs();
        }

        @Override
        public void onLoadStateChanged(boolean state) {
        }
    }

    public static class ResultTabs extends SearchRefreshable implements SearchResultHost {
        public int tab;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
            FrameLayout view = new FrameLayout(inflater.getContext());
            view.setId(R.id.layout_list_header);
            return view;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
            getChildFragmentManager().beginTransaction().add(R.id.layout_list_header, new SearchComplexFragment()).commitNow();
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void switchTab(int searchType) {
            tab = searchType;
        }
    }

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
    public void suggestsSearchesAndKeepsHistory() throws Exception {
        TestSearchActivity page = screens.open(TestSearchActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        page.searchInput.setText("湖");
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.resultAdapter.getItemCount() == 2;
        });
        assertEquals("湖边的早晨", page.resultAdapter.getItem(0));

        page.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.INVISIBLE, page.resultList.getVisibility());
        assertEquals("湖", page.historyWidget.historyItems.get(0));
        assertTrue(KeyValueStore.getInstance().getString("search/history", "").contains("湖"));

        ResultTabs tabs = (ResultTabs) page.getSupportFragmentManager().findFragmentByTag("content");
        SearchComplexFragment result = (SearchComplexFragment) tabs.getChildFragmentManager().getFragments().get(0);
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return result.videoAdapter.getDataCount() == 2;
        });
        assertEquals(View.VISIBLE, result.videoWidget.getVisibility());
        // no user's name holds the keyword: the users' part stays hidden
        assertEquals(View.GONE, result.userWidget.getVisibility());
        result.videoWidget.moreView.performClick();
        assertEquals(300, tabs.tab);
    }
}
