package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.po.POChannelOper;
import com.yixia.vine.po.Remind;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.feed.InviteFriendActivity;
import com.yixia.vine.ui.helper.BadgeTipsHelper;
import com.yixia.vine.ui.helper.RelationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** Follow buttons of vine lists (RelationHelper), against the stand-in server, and the new-fans badge. */
@RunWith(RobolectricTestRunner.class)
public class VineRelationTest {
    private final Screens screens = new Screens();

	private ApiServer server;
	private InviteFriendActivity screen;

	@Before
	public void start() throws Exception {
		server = VineScreens.startServer();
		VineScreens.signIn("tk-u1001", "u1001");
		screen = screens.open(InviteFriendActivity.class);
	}

	@After
	public void stop() {
        screens.close();
		VineScreens.stopServer(server);
	}

	@Test
	public void followingAFanMakesTheRelationMutual() throws Exception {
		POUser fan = new POUser();
		fan.suid = "u1002";
		fan.relation = 2;
		TextView button = new TextView(screen);
		int[] seen = new int[1];
		RelationHelper.showRelation(screen, (action, status, data) -> seen[0] = action, button, fan);
		assertEquals(screen.getString(R.string.relation_follow), button.getText().toString());
		button.performClick();
		VineScreens.waitFor(() -> fan.relation == 3);
		assertEquals(3, fan.relation);
		assertEquals(1, seen[0]);
	}

	@Test
	public void aWeiboUserGetsTheInviteScreenWithTheirNick() {
		POChannelOper oper = new POChannelOper();
		oper.user = new POUser();
		oper.user.sinaUser = true;
		oper.weiboNick = "weibo-lin";
		TextView button = new TextView(screen);
		RelationHelper.showRelation(screen, null, button, oper);
		button.performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		InviteFriendActivity invite = screens.open(InviteFriendActivity.class, next);
		assertEquals("weibo-lin", ((TextView) invite.findViewById(R.id.nick)).getText().toString());
	}

	@Test
	public void theFansBadgeCapsNewFansAndFriendsAt99() {
		Remind remind = new Remind();
		remind.fans.cnt = 95;
		remind.newFriend.cnt = 5;
		VineApplication.getInstance().remind = remind;
		LinearLayout row = new LinearLayout(screen);
		TextView tab = new TextView(screen);
		row.addView(tab);
		assertEquals("99+", new BadgeTipsHelper().checkFansUpdateTips(screen, tab, 0, 0).getText().toString());
	}
}
