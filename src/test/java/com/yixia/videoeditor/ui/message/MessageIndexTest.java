package com.yixia.videoeditor.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.message.ui.MessageIndexActivity;
import com.yixia.videoeditor.po.Remind;
import com.yixia.videoeditor.ui.find.FindRecommendPeopleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** The old message page: a badge per kind of message from the app's remind; a row opens that kind's list. */
@RunWith(RobolectricTestRunner.class)
public class MessageIndexTest {

    private ApiServer server;
    private ActivityController<FindRecommendPeopleActivity> host;
    private final Remind remind = new Remind();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        VideoApplication.getInstance().remindInfo = remind;
        // Nothing built hosts the page (the tab host has no message tab): it is shown over another BaseActivity.
        host = Robolectric.buildActivity(FindRecommendPeopleActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        VideoApplication.getInstance().remindInfo = null;
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theLikeRowOpensTheLikesAndTakesTheirCountOff() {
        remind.like.cnt = 3;
        remind.messageCnt = 5;
        View page = show();
        TextView badge = page.findViewById(R.id.tv_like_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        page.findViewById(R.id.rl_like).performClick();
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MessageIndexActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("like", started.getStringExtra("type"));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, remind.like.cnt);
        assertEquals(2, remind.messageCnt);
    }

    @Test
    public void notificationsCountSystemMessagesAndJoinedWeiboFriendsUpTo99() {
        remind.sysMessage.cnt = 60;
        remind.weiboFriend.cnt = 50;
        TextView badge = show().findViewById(R.id.tv_notification_num);
        assertEquals("99+", badge.getText().toString());
    }

    private View show() {
        FragmentMessageIndex page = new FragmentMessageIndex();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page.getView();
    }
}
