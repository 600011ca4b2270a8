package com.yixia.videoeditor.ui.index.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.paster.AboutConfig;
import app.feed.EssenceFeedFragment;
import app.json.adapter.GsonHolder;
import app.store.RemoteConfigStore;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The home page holds the featured feed, which lists the server's recommended videos; a remote header colour paints its top bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        screens.close();
        RemoteConfigStore.config = null;
        LiveServer.stop(server);
    }

    private HomeFragment host() {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void featuredFeedListsTheRecommendedVideos() throws Exception {
        HomeFragment fragment = host();
        EssenceFeedFragment page = (EssenceFeedFragment) fragment.viewPager.getAdapter().instantiateItem(fragment.viewPager, 0);
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.adapter != null && page.adapter.getDataCount() == 2;
        });
        assertEquals("m8", ((com.yixia.module.common.bean.ContentMediaBean) page.adapter.getItem(0).getContent()).getMediaId());
    }

    @Test
    public void remoteHeaderColourPaintsTheTopBar() {
        RemoteConfigStore.config = GsonHolder.gson.fromJson(
                "{\"mp.navThemeConfig\":{\"headNavConfig\":{\"type\":1,\"config\":{\"color\":\"#112233\"}}}}", AboutConfig.class);
        HomeFragment fragment = host();
        fragment.applyTopBackground(180);
        assertEquals(0xFF112233, ((ColorDrawable) fragment.topLayout.getBackground()).getColor());
    }
}
