package com.yixia.videoeditor.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.find.TopicActivity;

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

/** Another user's page, opened by nickname: the user is looked up, then the topics he posted in are listed. */
@RunWith(RobolectricTestRunner.class)
public class FragmentOtherPageTabTest {
    private final Screens screens = new Screens();

    /** A plain host of the app's screens: nothing in the tree opens this page, so it stands in one. */
    public static class Host extends BaseActivity {
    }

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

    private FragmentOtherPageTab open(String nick) {
        Host host = screens.open(Host.class);
        FragmentOtherPageTab page = new FragmentOtherPageTab();
        Bundle args = new Bundle();
        args.putString("nick", nick);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void theUsersTopicsAreListed() throws Exception {
        FragmentOtherPageTab page = open("Lin Xiao");
        waitFor(() -> page.topicFragment != null && page.topicFragment.getView() != null
                && page.topicFragment.getCount() > 0);
        ListView list = (ListView) page.topicFragment.getView().findViewById(android.R.id.list);
        ListAdapter rows = list.getAdapter();
        StringBuilder topics = new StringBuilder();
        String nick = null;
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (row.findViewById(R.id.topic) != null) {
                topics.append(((TextView) row.findViewById(R.id.topic)).getText()).append(';');
            } else if (row.findViewById(R.id.my_page_nick) != null) {
                nick = ((TextView) row.findViewById(R.id.my_page_nick)).getText().toString();
            }
        }
        assertEquals("Hot;Music;", topics.toString());
        assertEquals("Lin Xiao", nick);
    }

    @Test
    public void aTappedTopicOpensItsPage() throws Exception {
        FragmentOtherPageTab page = open("Lin Xiao");
        waitFor(() -> page.topicFragment != null && page.topicFragment.getView() != null
                && page.topicFragment.getCount() > 0);
        ListView list = (ListView) page.topicFragment.getView().findViewById(android.R.id.list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.rl_all_topic).performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("stpId"));
    }

    @Test
    public void anUnknownNameShowsTheNoUserNotice() throws Exception {
        FragmentOtherPageTab page = open("Nobody Here");
        View notice = page.getView().findViewById(R.id.invite_layout);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(page.topicFragment == null);
    }
}
