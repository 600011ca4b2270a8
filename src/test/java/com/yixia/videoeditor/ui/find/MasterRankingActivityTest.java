package com.yixia.videoeditor.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The monthly master ranking (an ad's target 11 opens it). */
@RunWith(RobolectricTestRunner.class)
public class MasterRankingActivityTest {

    private final Screens screens = new Screens();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        screens.close();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void openedOfflineItShowsOnlyTheNetworkTipUntilTappedOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MasterRankingActivity ranking = screens.open(MasterRankingActivity.class);
        ViewPager pager = ranking.findViewById(R.id.viewpager_layout);
        assertEquals(View.GONE, ranking.loadingLayout.getVisibility());
        assertNull(pager.getAdapter());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ranking.findViewById(R.id.friend_no_data).performClick();
        assertNotNull(pager.getAdapter());
    }

    /** Recreated (as on rotation), the two tabs still ask for their month's ranking. */
    @Test
    public void afterRecreationTheTabsStillAskForTheirMonth() throws Exception {
        screens.keep(Robolectric.buildActivity(MasterRankingActivity.class).setup()).recreate();
        LiveServer.waitFor(() -> server.requests().stream().filter(r -> r.endsWith("/rank_users.json")).count() >= 4);
        String path = server.requests().stream().filter(r -> r.endsWith("/rank_users.json")).findFirst().get().substring(4);
        assertTrue(server.query(path), server.query(path).contains("type="));
    }
}
