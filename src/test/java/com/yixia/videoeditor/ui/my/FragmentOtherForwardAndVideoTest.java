package com.yixia.videoeditor.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.home.VideoItemHolder;
import com.yixia.videoeditor.ui.home.VideoItemViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** Another user's videos and forwards, each a page of that user's page (nothing in the tree adds them there). */
@RunWith(RobolectricTestRunner.class)
public class FragmentOtherForwardAndVideoTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        screens.close();
        System.clearProperty("api.server");
        server.stop();
    }

    private FragmentOtherForwardAndVideo open(String suid, int position) throws InterruptedException {
        FragmentOtherPageTabTest.Host host = screens.open(FragmentOtherPageTabTest.Host.class);
        FragmentOtherPageTab page = new FragmentOtherPageTab();
        Bundle args = new Bundle();
        args.putString("suid", suid);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        FragmentOtherForwardAndVideo list = new FragmentOtherForwardAndVideo();
        Bundle listArgs = new Bundle();
        listArgs.putInt("position", position);
        listArgs.putString("suid", suid);
        listArgs.putBoolean("isMyTab", false);
        list.setArguments(listArgs);
        page.getChildFragmentManager().beginTransaction().add(list, "list").commitNow();
        ListView rows = (ListView) list.getView().findViewById(android.R.id.list);
        waitFor(() -> rows.getAdapter() != null);
        return list;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static VideoItemHolder row(ListView rows, int item) {
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + item, null, rows);
        return ((VideoItemViewHolder) row.getTag()).getHolder();
    }

    @Test
    public void theUsersVideosAreListedUnderHisName() throws Exception {
        FragmentOtherForwardAndVideo list = open("u1001", 0);
        ListView rows = (ListView) list.getView().findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("Sunset over the river", row(rows, 0).nicknameView.getText().toString());
        assertEquals("Guitar in the park", row(rows, 1).nicknameView.getText().toString());
        assertEquals(View.VISIBLE, row(rows, 0).timeView.getVisibility());
        assertEquals(View.GONE, row(rows, 0).forwardLayout.getVisibility());
        assertEquals("Lin Xiao", ((TextView) rows.findViewById(R.id.my_page_nick)).getText().toString());
    }

    @Test
    public void theForwardsTabListsWhatTheUserForwarded() throws Exception {
        FragmentOtherForwardAndVideo list = open("u1001", 1);
        ListView rows = (ListView) list.getView().findViewById(android.R.id.list);
        assertEquals(1, list.getCount());
        assertEquals("Street food night", row(rows, 0).nicknameView.getText().toString());
        assertEquals(View.VISIBLE, row(rows, 0).forwardLayout.getVisibility());
    }

    @Test
    public void noForwardsShowTheOtherUsersHint() throws Exception {
        FragmentOtherForwardAndVideo list = open("u1003", 1);
        ListView rows = (ListView) list.getView().findViewById(android.R.id.list);
        assertEquals(0, list.getCount());
        assertTrue(rows.getFooterViewsCount() > 0);
        String hint = list.getString(R.string.no_forward_video_other_people);
        boolean shown = false;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View v = rows.getAdapter().getView(i, null, rows);
            shown |= v instanceof TextView && hint.contentEquals(((TextView) v).getText());
        }
        assertTrue(shown);
    }
}
