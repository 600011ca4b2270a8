package com.yixia.videoeditor.ui.yizhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.gift.dialog.SendGiftsView;
import tv.garvoza.live.media.SharedLivePlayer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.db.GiftDao;
import tv.garvoza.play.service.ChatService;
import tv.garvoza.play.service.DownloadGiftServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/**
 * The live list shows the rooms the server lists; a tap signs the app's user into the live service
 * and opens the room, whose info overlay, services and gift box run; an unknown token is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectSeedingActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private DirectSeedingActivity activity;
    private FragmentDirectSeeding list;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        signIn("tk-u1002");
        activity = screens.open(DirectSeedingActivity.class);
        list = (FragmentDirectSeeding) activity.getSupportFragmentManager().findFragmentByTag("single_pane");
        LiveServer.waitFor(() -> list.getCount() == 2);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the screens asked before any tap (the permission request)
        }
    }

    @After
    public void tearDown() {
        screens.close();
        MemberBean.getInstance().setMemberid(0);
        UserManager.getInstance().setUser(null);
        GiftDao.getInstance(RuntimeEnvironment.getApplication()).clear();
        LiveServer.stop(server);
    }

    private static void signIn(String token) {
        POUser user = new POUser();
        user.suid = "u1002";
        user.token = token;
        StartTasks.await();
        UserManager.getInstance().setUser(user);
    }

    /** Taps the list's room at position and waits for the room it opens. */
    private YZBVideoPlayActivity tapRoom(int position) throws Exception {
        View cell = list.getView(position, null, null);
        list.onItemClicked(null, cell, position, 0);
        Intent next = LiveServer.waitForStart(YZBVideoPlayActivity.class);
        assertEquals(YZBVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        return screens.open(YZBVideoPlayActivity.class, next);
    }

    @Test
    public void aTapSignsTheUserIntoTheLiveServiceAndPlaysTheRoom() throws Exception {
        assertEquals("晚间弹唱", ((TextView) list.getView(0, null, null).findViewById(R.id.channel_title)).getText().toString());
        tapRoom(0);
        assertTrue(MemberBean.getInstance().isLogin());
        assertEquals("Wang Tao", MemberBean.getInstance().getNickname());
        assertTrue(SharedLivePlayer.getSharedInstance().isStart());
        assertTrue(server.requests().contains("POST /miaopai/yzb/signLogin"));
    }

    @Test
    public void anEndedRoomShowsItsTotalViews() {
        TextView count = list.getView(1, null, null).findViewById(R.id.channel_count);
        assertEquals("820", count.getText().toString());
    }

    @Test
    public void anUnknownTokenIsRefusedWithTheListsError() throws Exception {
        signIn("tk-nobody");
        list.onItemClicked(null, list.getView(0, null, null), 0, 0);
        LiveServer.waitFor(() -> "updateYizhiboSignErr".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(MemberBean.getInstance().isLogin());
    }

    @Test
    public void aReplayRoomShowsItsAnchorStartsItsServicesAndItsGiftButtonOpensTheRoomsGifts() throws Exception {
        YZBVideoPlayActivity room = tapRoom(1);
        assertEquals("阿木", ((TextView) room.findViewById(R.id.name_tv)).getText().toString());
        List<String> started = new ArrayList<>();
        for (Intent service; (service = shadowOf(room).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.contains(ChatService.class.getName()));
        assertTrue(started.contains(DownloadGiftServer.class.getName()));
        Robolectric.buildService(DownloadGiftServer.class, new Intent(room, DownloadGiftServer.class)).create().startCommand(0, 1);
        LiveServer.waitFor(() -> GiftDao.getInstance(room).getNum() == 2);

        room.findViewById(R.id.btn_gift).performClick();
        ViewGroup layout = room.findViewById(R.id.room_layout);
        SendGiftsView box = (SendGiftsView) layout.getChildAt(layout.getChildCount() - 1);
        LiveServer.waitFor(box::hasGifts);
        assertEquals(View.VISIBLE, box.getVisibility());
    }
}
