package com.yixia.videoeditor.ui.reward;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.reward.fragment.FragmentRewardforSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The reward list's three tabs (hot, new, system), each asking the server for its own source. */
@RunWith(RobolectricTestRunner.class)
public class RewardforSystemAvtivityTest {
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

    /** Recreated (as on rotation), the news tab's pull to refresh still asks for the news source. */
    @Test
    public void afterRecreationTheNewsTabStillAsksForItsSource() throws Exception {
        ActivityController<RewardforSystemAvtivity> list = screens.keep(Robolectric.buildActivity(RewardforSystemAvtivity.class).setup());
        list.recreate();
        ViewPager pager = list.get().findViewById(R.id.viewpager);
        FragmentRewardforSystem news = (FragmentRewardforSystem) pager.getAdapter().instantiateItem(pager, 1);
        int asked = server.requests().size();
        news.refresh();
        LiveServer.waitFor(() -> server.requests().stream().skip(asked).anyMatch(r -> r.endsWith("/reward_list.json")));
        String path = server.requests().stream().skip(asked).filter(r -> r.endsWith("/reward_list.json")).findFirst().get().substring(4);
        assertTrue(server.query(path), server.query(path).contains("source=2"));
    }
}
