package com.yixia.videoeditor.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

@RunWith(RobolectricTestRunner.class)
public class FragmentMessagTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** Signed in, the message tab's first page is the follow list: the videos of whom the user follows on the server. */
    @Test
    public void signedInTheFirstPageListsTheFollowedUsersVideos() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        StartTasks.signIn("u1001");
        try {
            // In the server's follow graph u1001 follows u1003.
            List<Store.Video> theirs = new ArrayList<>();
            for (Store.Video v : server.store().videos) {
                if (v.suid.equals("u1003")) theirs.add(v);
            }
            FragmentMessageAttentionTest.Host host = screens.open(FragmentMessageAttentionTest.Host.class);
            FragmentMessag tab = new FragmentMessag();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, tab.getView().findViewById(R.id.fragmentmessage_login).getVisibility());

            FragmentMessageAttention page = null;
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof FragmentMessageAttention) page = (FragmentMessageAttention) f;
            }
            assertNotNull(page);
            FragmentMessageAttention shown = page;
            LiveServer.waitFor(() -> shown.getCount() > 0);
            assertEquals(theirs.size(), shown.getCount());
            ViewGroup list = (ViewGroup) shown.getView().findViewById(android.R.id.list);
            View cell = shown.getView(0, null, list);
            assertEquals(theirs.get(0).title, ((TextView) cell.findViewById(R.id.channel_title)).getText().toString());
        } finally {
            UserManager.getInstance().setUser(null);
            LiveServer.stop(server);
        }
    }
}
