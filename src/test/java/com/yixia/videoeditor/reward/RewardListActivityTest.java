package com.yixia.videoeditor.reward;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.Reward.POReward;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The reward list shows the rewards the server runs. */
@RunWith(RobolectricTestRunner.class)
public class RewardListActivityTest {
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
    public void theServersRewardsAreListed() throws Exception {
        RewardListActivity screen = screens.open(RewardListActivity.class);
        ListView list = screen.findViewById(R.id.listview);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Best sunset in one shot", ((POReward) list.getAdapter().getItem(0)).desc);
    }
}
