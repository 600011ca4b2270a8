package com.yixia.videoeditor.ui.message;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.BaseActivity;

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

@RunWith(RobolectricTestRunner.class)
public class FragmentMessageAttentionTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A screen of the app (its pages take the host's notifications). */
    public static class Host extends BaseActivity {
    }

    /** Signed out, the follow list shows the server's videos of the users followed on this phone, its search box the hot word. */
    @Test
    public void listsTheVideosOfTheUsersFollowedOnThePhone() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        POUser followed = new POUser();
        followed.suid = server.store().videos.get(0).suid;
        UserManager.getInstance().getFollowList().add(followed);
        try {
            List<Store.Video> theirs = new ArrayList<>();
            for (Store.Video v : server.store().videos) {
                if (v.suid.equals(followed.suid)) theirs.add(v);
            }
            Host host = screens.open(Host.class);
            // a feed page fetches the hot word and stores it
            host.getSupportFragmentManager().beginTransaction().add(new com.yixia.videoeditor.ui.home.FragmentFeed(), "feed").commitNow();
            LiveServer.waitFor(() -> !com.yixia.videoeditor.commom.preference.PreferenceUtils.getString(host, "HotWord", "HotWord").isEmpty());
            FragmentMessageAttention page = new FragmentMessageAttention();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

            LiveServer.waitFor(() -> page.getCount() > 0);
            assertEquals(theirs.size(), page.getCount());
            ViewGroup list = (ViewGroup) page.getView().findViewById(android.R.id.list);
            View cell = page.getView(0, null, list);
            assertEquals(theirs.get(0).title, ((TextView) cell.findViewById(R.id.channel_title)).getText().toString());
            // the search box offers the stored hot word
            Store.Video hot = java.util.Collections.max(server.store().videos, java.util.Comparator.comparingInt((Store.Video v) -> v.likes));
            TextView search = page.getView().findViewById(R.id.search_textview);
            LiveServer.waitFor(() -> search.getText().toString().contains(hot.title));
            assertEquals(host.getString(R.string.hot_search_tip, hot.title), search.getText().toString());
        } finally {
            UserManager.getInstance().getFollowList().remove(followed);
            LiveServer.stop(server);
        }
    }
}
