package com.yixia.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.module.message.ui.activity.CommentMessageListActivity;
import com.yixia.module.message.ui.activity.FollowMessageListActivity;
import com.yixia.module.message.ui.activity.PraiseMessageListActivity;
import com.yixia.module.message.ui.activity.SystemMessageListActivity;
import com.yixia.module.message.ui.activity.SystemMessageSettingActivity;

import androidx.fragment.app.FragmentActivity;

import messagegroup.MessageGroupFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The messages of a group are listed as the server holds them, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        // the application starts Fresco before any screen
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void listsTheGroupsMessages() throws Exception {
        server.newLayer().addMessage("system", "活动", "周末活动开始了");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMessageListActivity.class).putExtra("groupId", "system");
        SystemMessageListActivity activity = screens.open(SystemMessageListActivity.class, intent);
        LiveServer.waitFor(() -> activity.adapter.getDataCount() == 3);
        assertEquals("活动", activity.adapter.getItem(0).getTitle());
    }

    @Test
    public void theSettingButtonOpensTheMessageSettings() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMessageListActivity.class).putExtra("groupId", "system");
        SystemMessageListActivity activity = screens.open(SystemMessageListActivity.class, intent);
        activity.settingButton.performClick();
        assertEquals(SystemMessageSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentMessagesShowTheirSender() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentMessageListActivity.class).putExtra("groupId", "comment");
        CommentMessageListActivity activity = screens.open(CommentMessageListActivity.class, intent);
        LiveServer.waitFor(() -> activity.adapter.getDataCount() == 1);
        assertEquals("小鹿", activity.adapter.getItem(0).getSenderUserInfo().getNick());
    }

    @Test
    public void followingBackAFollowerIsKeptOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowMessageListActivity.class).putExtra("groupId", "follow");
        FollowMessageListActivity activity = screens.open(FollowMessageListActivity.class, intent);
        LiveServer.waitFor(() -> activity.adapter.getDataCount() == 1);
        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        activity.recyclerView.findViewById(com.yixia.module.message.ui.R.id.btn_follow).performClick();
        LiveServer.waitFor(() -> activity.adapter.getItem(0).getSenderUserInfo().getRelation() == 3);
        assertTrue(server.newLayer().isFollowing("2003"));
    }

    @Test
    public void groupsShowTheirUnreadCounts() throws Exception {
        FragmentActivity activity = screens.open(FragmentActivity.class);
        MessageGroupFragment fragment = new MessageGroupFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        LiveServer.waitFor(() -> fragment.adapter.getDataCount() == 4);
        assertEquals("system", fragment.adapter.getItem(0).getGroupId());
        assertEquals(2, fragment.adapter.getItem(0).getUnread());
    }

    @Test
    public void thePraiseGroupOpensItsListFromTheServer() throws Exception {
        FragmentActivity activity = screens.open(FragmentActivity.class);
        MessageGroupFragment fragment = new MessageGroupFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        LiveServer.waitFor(() -> fragment.adapter.getDataCount() == 4);
        fragment.recyclerView.measure(1080, 1920);
        fragment.recyclerView.layout(0, 0, 1080, 1920);
        fragment.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = LiveServer.waitForStart(PraiseMessageListActivity.class);
        assertEquals(PraiseMessageListActivity.class.getName(), intent.getComponent().getClassName());

        PraiseMessageListActivity praise = screens.open(PraiseMessageListActivity.class, intent);
        LiveServer.waitFor(() -> praise.adapter.getDataCount() == 1);
        assertEquals("阿木", praise.adapter.getItem(0).getSenderUserInfo().getNick());
    }
}
