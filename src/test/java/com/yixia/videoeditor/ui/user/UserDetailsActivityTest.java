package com.yixia.videoeditor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.store.SettingsHub;
import app.user.OtherUserProfileFragment;
import app.user.UserWorksFragment;
import share.UserCardFragment;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** `/home/user` shows another user's page: the profile and the works the server holds; its follow button follows. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsActivityTest {
    private final Screens screens = new Screens();
    private ApiServer server;
    private UserDetailsActivity activity;
    private OtherUserProfileFragment page;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);
        ARouter.getInstance().build("/home/user").withString("uid", "2003").navigation(RuntimeEnvironment.getApplication());
        Intent next = LiveServer.waitForStart(UserDetailsActivity.class);
        activity = screens.open(UserDetailsActivity.class, next);
        page = (OtherUserProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_container);
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void showsTheUserAndTheirWorks() throws Exception {
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return "青禾".contentEquals(page.headerWidget.nameText.getText());
        });
        assertEquals("秒拍号:qinghe03", page.headerWidget.idText.getText().toString());
        UserWorksFragment works = (UserWorksFragment) page.pagerAdapter.fragments[0];
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return works.adapter != null && works.adapter.getDataCount() == 2;
        });
        assertEquals("m6", ((ContentMediaVideoBean) works.adapter.getItem(0).getContent()).getMediaId());
        assertEquals("作品 2", page.navAdapter.titles[0].toString());
    }

    @Test
    public void shareCopiesTheLinkOfTheUsersCard() throws Exception {
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.user2 != null;
        });
        page.topBar.findViewById(com.yixia.library.R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserCardFragment card = (UserCardFragment) page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserCardFragment).findFirst().get();
        card.getView().findViewById(com.yixia.library.R.id.btn_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://n.video-share.example/v2/personal/s2003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theFansCountOpensTheUsersFans() throws Exception {
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.user2 != null;
        });
        page.headerWidget.findViewById(R.id.btn_followers).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2003", next.getStringExtra("id"));
    }

    @Test
    public void theFollowButtonFollowsTheUser() throws Exception {
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.user2 != null;
        });
        page.headerWidget.getActionButton().performClick();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return "已关注".contentEquals(page.headerWidget.getActionButton().getText());
        });
        assertTrue(server.newLayer().isFollowing("2003"));
    }
}
