package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.yixia.videoeditor.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class FragmentLiveListTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A screen of the app (its pages take the host's notifications). */
    public static class Host extends BaseActivity {
    }

    /** The live list page loads the hot-live page; a page still loading after 5 s is given up. */
    @Test
    public void loadsTheHotLivePageAndGivesUpAfterFiveSeconds() {
        Host host = screens.open(Host.class);
        FragmentLiveList list = new FragmentLiveList();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        WebView page = FragmentLiveList.getWebView(list);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://m.videoapp.example/live/hot_live"));
        assertEquals(View.VISIBLE, FragmentLiveList.getLoadingView(list).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, FragmentLiveList.getLoadingView(list).getVisibility());
    }
}
