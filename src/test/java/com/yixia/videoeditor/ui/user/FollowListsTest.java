package com.yixia.videoeditor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.store.SettingsHub;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The follow and fan lists of a user, loaded page by page from the server. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void theFollowingListShowsTheUsersFollowed() throws Exception {
        server.newLayer().following.add("2001");
        server.newLayer().following.add("2002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowingActivity.class).putExtra("id", "1001");
        FollowingActivity activity = screens.open(FollowingActivity.class, intent);
        LiveServer.waitFor(() -> activity.adapter.getDataCount() == 2);
        assertEquals("小鹿", activity.adapter.getItem(0).getNickName());
        assertEquals("阿木", activity.adapter.getItem(1).getNickName());
        assertTrue(FollowingActivity.isLoggedIn());
    }

    @Test
    public void theFollowerListShowsTheFansAndAnEmptyOneSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowerActivity.class).putExtra("id", "1001");
        FollowerActivity activity = screens.open(FollowerActivity.class, intent);
        LiveServer.waitFor(() -> activity.adapter.getDataCount() == 1);
        assertEquals("青禾", activity.adapter.getItem(0).getNickName());
        assertFalse(activity.emptyWidget.isShowing());
        // the loading footer's page-2 request ends (hiding the empty view) before the reload
        LiveServer.waitFor(() -> activity.adapter.getItemCount() == 1);
        server.newLayer().fans.clear();
        activity.emptyWidget.getReloadButton().performClick();
        LiveServer.waitFor(() -> activity.adapter.getDataCount() == 0);
        LiveServer.waitFor(() -> activity.emptyWidget.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anotherUsersFollowerListShowsThatUsersFans() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowerActivity.class).putExtra("id", "2003");
        FollowerActivity activity = screens.open(FollowerActivity.class, intent);
        LiveServer.waitFor(() -> activity.adapter.getDataCount() == 2);
        assertEquals("小鹿", activity.adapter.getItem(0).getNickName());
        assertEquals("阿木", activity.adapter.getItem(1).getNickName());
    }
}
