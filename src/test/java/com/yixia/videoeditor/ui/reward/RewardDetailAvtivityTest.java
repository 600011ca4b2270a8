package com.yixia.videoeditor.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.message.ui.CategoryActivity;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.find.FragmentDiscoveryTabs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** "More rewards" under the discovery tab's rewards lists the server's rewards; a reward, tapped there or opened from a push,
 *  shows its details, time left and the join button; a running one its rank rows, and the tab of the videos the user
 *  entered; its cover opens the category it links to. */
@RunWith(RobolectricTestRunner.class)
public class RewardDetailAvtivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private ActivityController<FragmentTabsActivity> tabs;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
    }

    @After
    public void tearDown() {
        screens.close();
        if (tabs != null) tabs.pause().stop().destroy();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return screens.open(screen, intent);
    }

    /** The reward's details, its join button and, a second on, its time left (3 days less a second) are shown. */
    private static void assertShowsTheReward(Activity detail) throws InterruptedException {
        waitFor(() -> shows(detail.getWindow().getDecorView(), "Best sunset in one shot"));
        assertTrue(shows(detail.getWindow().getDecorView(), "Best sunset in one shot"));
        View join = detail.findViewById(R.id.getbonus_reward);
        assertTrue(join.isShown() && join.getWidth() > 0 && join.getHeight() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shows(detail.getWindow().getDecorView(), "2 days left"));
    }

    @Test
    public void aRewardFromTheListOfMoreRewardsShowsItsDetails() throws Exception {
        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        tabs.get().findViewById(R.id.bottom_message_lay).performClick();
        ShadowLooper.idleMainLooper();
        View discovery = null;
        for (Fragment f : tabs.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentDiscoveryTabs) discovery = f.getView();
        }
        ((ViewPager) discovery.findViewById(R.id.find_viewpager_detail)).setCurrentItem(1);
        waitFor(() -> tabs.get().findViewById(R.id.discovery_rewad_detialmore) != null);
        tabs.get().findViewById(R.id.discovery_rewad_detialmore).performClick();
        RewardforSystemAvtivity list = open(RewardforSystemAvtivity.class, shadowOf(tabs.get()).getNextStartedActivity());
        ListView rows = list.findViewById(android.R.id.list);
        waitFor(() -> shows(rows, "Best sunset in one shot"));
        assertTrue(shows(rows, "Best sunset in one shot"));
        assertTrue(shows(rows, "Your cat's best trick"));

        rows.performItemClick(rows.getChildAt(rows.getHeaderViewsCount()), rows.getHeaderViewsCount(), 0);
        RewardDetailAvtivity detail = open(RewardDetailAvtivity.class, shadowOf(list).getNextStartedActivity());
        assertShowsTheReward(detail);
        // running: its rank rows; u1001 has a video in it: his tab
        ListView ranks = detail.findViewById(android.R.id.list);
        waitFor(() -> ranks.getCount() > ranks.getHeaderViewsCount() + ranks.getFooterViewsCount());
        ranks.setSelection(ranks.getHeaderViewsCount());
        waitFor(() -> shows(detail.getWindow().getDecorView(), "Chen Yu"));
        assertTrue(shows(detail.getWindow().getDecorView(), "Chen Yu"));
        assertTrue(shows(detail.getWindow().getDecorView(), detail.getString(R.string.reward_mine)));
        View cover = detail.findViewById(R.id.nothing_coverBig);
        (cover.isShown() ? cover : detail.findViewById(R.id.coverBig)).performClick();
        CategoryActivity category = open(CategoryActivity.class, shadowOf(detail).getNextStartedActivity());
        waitFor(() -> shows(category.getWindow().getDecorView(), "Cat meets cucumber"));
        assertTrue(shows(category.getWindow().getDecorView(), "Cat meets cucumber"));
    }

    @Test
    public void aRewardPushOpensTheRewardWithItsDetails() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), FragmentTabsActivity.class)
                .putExtra("type", 24).putExtra("action", "rw3001");
        tabs = Robolectric.buildActivity(FragmentTabsActivity.class, push).setup();
        assertShowsTheReward(open(RewardDetailAvtivity2.class, shadowOf(tabs.get()).getNextStartedActivity()));
    }
}
