package com.yixia.videoeditor.message.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import tv.garvoza.play.StartTasks;

/** The follow tab, the follow button and the messages page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        POUser me = new POUser();
        me.token = "tk-u1002";
        me.suid = "u1002";
        StartTasks.await();
        UserManager.getInstance().setUser(me);
    }

    @After
    public void stop() {
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void followingAUserAddsTheirVideosToTheFollowTab() throws Exception {
        ListView before = showFollowTab();
        waitFor(() -> before.getAdapter().getCount() == 2);
        assertEquals(2, before.getAdapter().getCount());

        POUser other = new POUser();
        other.suid = "u1003";
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TextView button = new TextView(activity);
        Object[] relation = new Object[1];
        FollowButtonHelper.bind(activity, (source, action, newRelation, suid) -> relation[0] = newRelation, button, other);
        assertEquals(activity.getString(R.string.follow_button_follow), button.getText().toString());
        button.performClick();
        waitFor(() -> relation[0] != null);
        assertEquals(1, relation[0]);

        ListView after = showFollowTab();
        waitFor(() -> after.getAdapter().getCount() == 3);
        assertEquals("Chen Yu: Cat meets cucumber", after.getAdapter().getItem(2));
    }

    @Test
    public void theMessagesPageListsTheUsersNotices() throws Exception {
        POUser me = new POUser();
        me.token = "tk-u1001";
        me.suid = "u1001";
        StartTasks.await();
        UserManager.getInstance().setUser(me);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MessagesFragment fragment = new MessagesFragment();
        fragment.setArguments(new android.os.Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.message_list);
        waitFor(() -> list.getAdapter().getCount() == 3);

        assertEquals("Wang Tao: What a sky", list.getAdapter().getItem(1));
        assertEquals(activity.getString(R.string.message_notification_lable),
                ((TextView) fragment.getView().findViewById(R.id.titleText)).getText().toString());
    }

    private static ListView showFollowTab() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MessageListFragment fragment = new MessageListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.message_list);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
