package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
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
            FragmentTabsActivity tabs = openHotTab("u1002");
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

    /** One's own row offers no follow (relation 4); another owner's row follows and unfollows on the server. */
    @Test
    public void theOwnRowHasNoFollowButtonAndAnothersFollowsBothWays() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            FragmentTabsActivity tabs = openHotTab("u1003");
            ListView list = (ListView) hotPage(tabs).getView().findViewById(android.R.id.list);
            List<Store.Video> hot = new ArrayList<>(server.store().videos);
            hot.sort((a, b) -> b.likes - a.likes);
            int own = -1;
            int wangTao = -1;
            for (int i = hot.size() - 1; i >= 0; i--) {
                own = hot.get(i).suid.equals("u1003") ? i : own;
                wangTao = hot.get(i).suid.equals("u1002") ? i : wangTao;
            }
            assertEquals(android.view.View.GONE, rows(hotPage(tabs)).getView(own, null, list).findViewById(R.id.relation).getVisibility());
            TextView follow = (TextView) rows(hotPage(tabs)).getView(wangTao, null, list).findViewById(R.id.relation);
            assertEquals(android.view.View.VISIBLE, follow.getVisibility());
            follow.performClick();
            LiveServer.waitFor(() -> server.vine().following("u1003", "u1002"));
            LiveServer.waitFor(() -> follow.getText().toString().equals(tabs.getString(R.string.follow_button_following)));
            follow.performClick();
            LiveServer.waitFor(() -> !server.vine().following("u1003", "u1002"));
            LiveServer.waitFor(() -> follow.getText().toString().equals(tabs.getString(R.string.follow_button_follow)));
        } finally {
            UserManager.getInstance().setUser(null);
            LiveServer.stop(server);
        }
    }

    private FragmentTabsActivity openHotTab(String suid) throws Exception {
        StartTasks.signIn(suid);
        FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
        tabs.findViewById(R.id.bottom_friend_lay).performClick();
        LiveServer.waitFor(() -> hotPage(tabs) != null && hotPage(tabs).getView() != null
                && rows(hotPage(tabs)) != null && rows(hotPage(tabs)).getCount() > 0);
        return tabs;
    }

    private static HotFragment hotPage(FragmentTabsActivity tabs) {
        return (HotFragment) tabs.getSupportFragmentManager().findFragmentByTag("" + R.id.bottom_friend_lay);
    }

    private static ListAdapter rows(FragmentListRebang page) {
        ListAdapter adapter = ((ListView) page.getView().findViewById(android.R.id.list)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
