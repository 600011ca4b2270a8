package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

@RunWith(RobolectricTestRunner.class)
public class FragmentListRebangTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The Hot tab of the tabs screen lists the server's videos, most liked first, ranked, each owner's follow button as the signed-in user follows him, a tap on it kept by the row. */
    @Test
    public void theHotTabListsTheServersHotVideosRanked() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            POUser user = new POUser();
            user.suid = "u1002";
            user.token = "tk-u1002";
            StartTasks.await();
            UserManager.getInstance().setUser(user);
            FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
            tabs.findViewById(R.id.bottom_friend_lay).performClick();
            LiveServer.waitFor(() -> hotPage(tabs) != null && hotPage(tabs).getView() != null
                    && rows(hotPage(tabs)) != null && rows(hotPage(tabs)).getCount() > 0);
            FragmentListRebang page = hotPage(tabs);
            assertTrue(page.getView().isShown());

            List<Store.Video> hot = new ArrayList<>(server.store().videos);
            hot.sort((a, b) -> b.likes - a.likes);
            assertEquals(Math.min(20, hot.size()), rows(page).getCount());
            ListView list = (ListView) page.getView().findViewById(android.R.id.list);
            android.view.View first = rows(page).getView(0, null, list);
            assertEquals(hot.get(0).title, ((TextView) first.findViewById(R.id.video_des)).getText().toString());
            android.view.View fourth = rows(page).getView(3, null, list);
            assertEquals("4", ((TextView) fourth.findViewById(R.id.media_ranking)).getText().toString());
            // Wang Tao follows Lin Xiao, the second's owner, and not Chen Yu
            android.view.View second = rows(page).getView(1, null, list);
            assertEquals(tabs.getString(R.string.follow_button_following), ((TextView) second.findViewById(R.id.relation)).getText().toString());
            assertEquals(tabs.getString(R.string.follow_button_follow), ((TextView) first.findViewById(R.id.relation)).getText().toString());
            // following Chen Yu from his row: the row, bound again (scrolled back to), keeps the new relation
            first.findViewById(R.id.relation).performClick();
            LiveServer.waitFor(() -> ((TextView) first.findViewById(R.id.relation)).getText().toString().equals(tabs.getString(R.string.follow_button_following)));
            assertEquals(tabs.getString(R.string.follow_button_following), ((TextView) rows(page).getView(0, null, list).findViewById(R.id.relation)).getText().toString());
        } finally {
            UserManager.getInstance().setUser(null);
            LiveServer.stop(server);
        }
    }

    private static HotFragment hotPage(FragmentTabsActivity tabs) {
        return (HotFragment) tabs.getSupportFragmentManager().findFragmentByTag("" + R.id.bottom_friend_lay);
    }

    private static ListAdapter rows(FragmentListRebang page) {
        ListAdapter adapter = ((ListView) page.getView().findViewById(android.R.id.list)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
