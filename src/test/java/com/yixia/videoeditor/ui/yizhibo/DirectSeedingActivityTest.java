package com.yixia.videoeditor.ui.yizhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.live.media.SharedLivePlayer;
import tv.garvoza.play.LiveServer;

/** The live list shows the rooms the server lists; a signed-in member's tap opens the room and its player. */
@RunWith(RobolectricTestRunner.class)
public class DirectSeedingActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        POUser user = new POUser();
        user.suid = "u1002";
        user.token = "tk-u1002";
        UserManager.getInstance().setUser(user);
        MemberBean.getInstance().setMemberid(9001);
    }

    @After
    public void tearDown() {
        MemberBean.getInstance().setMemberid(0);
        UserManager.getInstance().setUser(null);
        LiveServer.stop(server);
    }

    @Test
    public void listsTheServersRoomsAndATapOpensTheRoom() throws Exception {
        DirectSeedingActivity activity = Robolectric.buildActivity(DirectSeedingActivity.class).setup().get();
        FragmentDirectSeeding list = (FragmentDirectSeeding) activity.getSupportFragmentManager().findFragmentByTag("single_pane");
        LiveServer.waitFor(() -> list.getCount() == 2);
        View cell = list.getView(0, null, null);
        assertEquals("晚间弹唱", ((TextView) cell.findViewById(R.id.channel_title)).getText().toString());

        list.onItemClicked(null, cell, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YZBVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("live-001", ((LiveBean) next.getParcelableExtra("bean")).getScid());
        Robolectric.buildActivity(YZBVideoPlayActivity.class, next).setup();
        assertTrue(SharedLivePlayer.getSharedInstance().isStart());
    }
}
