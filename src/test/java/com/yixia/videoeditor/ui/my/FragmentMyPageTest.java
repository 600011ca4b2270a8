package com.yixia.videoeditor.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** The signed-in user's page (nothing in the tree hosts it: a plain host stands in) lists his forwards and videos. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMyPageTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        POUser me = new POUser();
        me.suid = "u1001";
        me.token = "tk-u1001";
        UserManager.getInstance().setUser(me);
    }

    @After
    public void tearDown() {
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
        FragmentOtherPageTabTest.Host host = Robolectric.buildActivity(FragmentOtherPageTabTest.Host.class).setup().get();
        FragmentMyPage page = new FragmentMyPage();
        Bundle args = new Bundle();
        args.putString("suid", suid);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor(() -> page.getCount() > 0);
        return page;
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
