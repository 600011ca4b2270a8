package com.yixia.videoeditor.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** The signed-in user's page, as the Me tab's "my videos" opens it (MyPage), shows his signature and lists his forwards and videos. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMyPageTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        StartTasks.signIn("u1001");
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private FragmentMyPage open() throws InterruptedException {
        return open("u1001");
    }

    private FragmentMyPage open(String suid) throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), MyPage.class).putExtra("suid", suid));
    }

    /** The page a user's page (MyPage) opens with, once it lists his videos. */
    private FragmentMyPage open(Intent intent) throws InterruptedException {
        MyPage host = screens.open(MyPage.class, intent);
        FragmentMyPage page = (FragmentMyPage) host.getFragment();
        waitFor(() -> page.getCount() > 0);
        return page;
    }

    @Test
    public void myVideosFromTheMeTabListMyVideosUnderMyNameWithoutTabs() throws Exception {
        ActivityController<FragmentTabsActivity> tabs = screens.keep(Robolectric.buildActivity(FragmentTabsActivity.class).setup());
        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        ShadowLooper.idleMainLooper();
        tabs.get().findViewById(R.id.my_video_ll).performClick();
        FragmentMyPage page = open(shadowOf(tabs.get()).getNextStartedActivity());
        assertTrue(rows(page), rows(page).contains("Sunset over the river;Guitar in the park;"));
        assertTrue(page.getView().findViewById(R.id.my_page_nick).isShown());
        assertFalse(page.getView().findViewById(R.id.my_page_tab_video).isShown());  // no tab row that does nothing
        tabs.pause().stop().destroy();
    }

    private static String rows(FragmentMyPage page) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < page.getCount(); i++) {
            View row = page.getView(i, null, null);
            boolean deletable = row.findViewById(R.id.channel_delete).getVisibility() == View.VISIBLE;
            shown.append(((TextView) row.findViewById(R.id.channel_title)).getText()).append(deletable ? " (x);" : ";");
        }
        return shown.toString();
    }

    @Test
    public void myForwardsAndVideosAreListed() throws Exception {
        FragmentMyPage page = open();
        assertEquals("Must try this (x);Sunset over the river;Guitar in the park;", rows(page));
        View header = page.getView().findViewById(R.id.my_page_nick);
        assertEquals("Lin Xiao", ((TextView) header).getText().toString());
        assertEquals("Sunsets and street food", ((TextView) page.getView().findViewById(R.id.my_page_desc)).getText().toString());
        assertEquals("#Hot#  #Music#", ((TextView) page.getView().findViewById(R.id.my_page_topics)).getText().toString());
    }

    @Test
    public void aConfirmedDeleteRemovesTheForward() throws Exception {
        FragmentMyPage page = open();
        page.getView(0, null, null).findViewById(R.id.channel_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.common_dialog_right).performClick();
        waitFor(() -> server.store().forwards.isEmpty() && page.getCount() == 2);
        assertTrue(server.store().forwards.isEmpty());
        assertEquals("Sunset over the river;Guitar in the park;", rows(page));
    }

    @Test
    public void anotherUsersPageFollowsHim() throws Exception {
        FragmentMyPage page = open("u1002");
        TextView follow = (TextView) page.getView().findViewById(R.id.my_page_follow);
        assertEquals("Wang Tao", ((TextView) page.getView().findViewById(R.id.my_page_nick)).getText().toString());
        assertEquals(page.getString(R.string.follow_button_follow), follow.getText().toString());
        follow.performClick();
        String mutual = page.getString(R.string.follow_button_mutual);
        waitFor(() -> mutual.equals(follow.getText().toString()));
        assertEquals(mutual, follow.getText().toString());
    }
}
