package com.yixia.videoeditor.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.friend.ui.FriendActivity;
import com.yixia.videoeditor.login.ui.LoginWeiboActivity;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.ApiServer;
import tv.garvoza.play.StartTasks;

/** The add-friends page: suggested friends from the server, the Weibo and contact entries. */
@RunWith(RobolectricTestRunner.class)
public class FriendIndexActivityTest {

    private ApiServer server;
    private ActivityController<FriendIndexActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void aGuestSeesTheSuggestedFriendsOfTheServer() throws Exception {
        FragmentFriendIndex list = open();
        assertEquals(2, list.getCount());
        assertEquals("Wang Tao", list.getItem(0).nickname);
    }

    @Test
    public void theWeiboEntryAsksAGuestToSignInWithWeibo() throws Exception {
        FragmentFriendIndex list = open();
        list.getView().getRootView().findViewById(R.id.rl_sina).performClick();
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(LoginWeiboActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(901, started.requestCode);
    }

    @Test
    public void aMemberPressingContactsOpensTheFriendPageOnContacts() throws Exception {
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "t1001";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
        FragmentFriendIndex list = open();
        list.getView().getRootView().findViewById(R.id.rl_contact).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FriendActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("isFrom", 0));
    }

    private FragmentFriendIndex open() throws InterruptedException {
        controller = Robolectric.buildActivity(FriendIndexActivity.class, new Intent()).setup();
        FragmentFriendIndex list = (FragmentFriendIndex) controller.get().getSupportFragmentManager().findFragmentByTag("single_pane");
        for (int i = 0; i < 200 && list.getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }
}
