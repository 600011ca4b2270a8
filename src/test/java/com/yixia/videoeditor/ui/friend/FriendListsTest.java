package com.yixia.videoeditor.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.find.FindRecommendPeopleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;
import tv.garvoza.play.StartTasks;

/** The old friend tab's lists: phone-contact friends from the server; Weibo friends (here or to invite) only for a bound user. */
@RunWith(RobolectricTestRunner.class)
public class FriendListsTest {

    private ApiServer server;
    private ActivityController<FindRecommendPeopleActivity> host;
    private final POUser user = new POUser();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        user.suid = "u1001";
        user.token = "tk-u1001";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
        host = Robolectric.buildActivity(FindRecommendPeopleActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void contactFriendsShowTheContactsOnTheServer() throws Exception {
        FragmentContactFriend list = show(new FragmentContactFriend());
        waitFor(list, 2);
        assertEquals("Chen Yu", list.getItem(0).nickname);
    }

    @Test
    public void aGuestIsRefusedTheContactFriends() throws Exception {
        user.token = null;
        FragmentContactFriend list = show(new FragmentContactFriend());
        for (int i = 0; i < 200 && !server.requests().contains("GET /m/contact_invites.json"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests().contains("GET /m/contact_friends.json"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getCount());
    }

    @Test
    public void anUnboundUserGetsTheBindTipAndNoList() throws Exception {
        FragmentNewSinaFriend list = show(new FragmentNewSinaFriend());
        waitFor(list, 1);
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.unbind_tip).getVisibility());
    }

    @Test
    public void aBoundUserSeesHisWeiboFriendsHereToFollowAndTheOthersToInvite() throws Exception {
        user.isWeibo = true;
        FragmentNewSinaFriend list = show(new FragmentNewSinaFriend());
        waitFor(list, 2);
        assertEquals("Wang Tao", list.getItem(0).nickname);
        assertEquals("Zhou Min", list.getItem(1).nickname);
        assertEquals(list.getString(R.string.invite), ((TextView) list.getView(1, null, null).findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void theFriendTabAskedForContactsOpensOnTheContactList() throws Exception {
        FragmentFriendTab tab = new FragmentFriendTab();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("isFrom", 1);
        tab.setArguments(args);
        show(tab);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.view.ViewPager pager = tab.getView().findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        FragmentContactFriend contacts = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (f instanceof FragmentContactFriend) contacts = (FragmentContactFriend) f;
        waitFor(contacts, 2);
        assertEquals("Chen Yu", contacts.getItem(0).nickname);
    }

    private <F extends Fragment> F show(F fragment) {
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void waitFor(android.widget.ListAdapter list, int rows) throws InterruptedException {
        for (int i = 0; i < 200 && list.getCount() < rows; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
