package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.vine.po.POMessage;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.fragment.FragmentList;
import com.yixia.vine.ui.message.SystemMessageActivity;
import com.yixia.vine.ui.my.MyActivity;
import com.yixia.vine.ui.my.NewFriendsActivity;
import com.yixia.vine.ui.square.ExpertActivity;
import com.yixia.vine.ui.square.SuperBoyActivity;
import com.yixia.vine.ui.record.MediaRecorderActivity;
import org.robolectric.RuntimeEnvironment;
import com.yixia.vine.ui.square.SquareStarAndPeopleFollowActivity;
import com.yixia.vine.db.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The vine system messages, experts, new friends, recommended follows and event sign-up screens, opened by their Intent against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class VineSquareMessagesTest {
    private final Screens screens = new Screens();

	private ApiServer server;

	@Before
	public void start() throws Exception {
		server = VineScreens.startServer();
		VineScreens.signIn("tk-u1001", "u1001");
	}

	@After
	public void stop() {
        screens.close();
		VineScreens.stopServer(server);
	}

	@Test
	public void systemMessagesListTheUsersOwn() throws Exception {
		SystemMessageActivity activity = screens.open(SystemMessageActivity.class);
		FragmentList<POMessage> list = (FragmentList<POMessage>) activity.getSupportFragmentManager().getFragments().get(0);
		VineScreens.waitFor(() -> list.getCount() > 0);
		assertEquals(1, list.getCount());
		assertEquals("msg", list.getItem(0).type);
		assertEquals("Your video is on the front page", list.getItem(0).content);
	}

	@Test
	public void anExpertTappedOpensTheirPage() throws Exception {
		ExpertActivity activity = screens.open(ExpertActivity.class);
		FragmentList<POUser> list = (FragmentList<POUser>) activity.getSupportFragmentManager().getFragments().get(0);
		VineScreens.waitFor(() -> list.getCount() > 0);
		assertEquals(2, list.getCount());
		POUser first = list.getItem(0);
		list.onItemClick(null, null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.suid, next.getStringExtra("suid"));
	}

	@Test
	public void newFriendsListTheWeiboFriendsAndHideTheBindPrompt() throws Exception {
		NewFriendsActivity activity = screens.open(NewFriendsActivity.class);
		FragmentList<POUser> list = (FragmentList<POUser>) activity.getSupportFragmentManager().getFragments().get(0);
		VineScreens.waitFor(() -> list.getCount() > 0);
		assertEquals(2, list.getCount());
		assertNotEquals("u1001", list.getItem(0).suid);
		assertEquals(View.GONE, activity.findViewById(R.id.bindaccount).getVisibility());
	}

	@Test
	public void theRecommendedStarsAreShownAndKeptForTheirTab() throws Exception {
		SquareStarAndPeopleFollowActivity activity = screens.open(SquareStarAndPeopleFollowActivity.class);
		FragmentList<POUser> stars = (FragmentList<POUser>) activity.getSupportFragmentManager().getFragments().get(0);
		VineScreens.waitFor(() -> stars.getCount() > 0);
		assertEquals(2, stars.getCount());
		assertEquals(2, new DbHelper<POUser>().queryForAll(POUser.class, "dataCacheType", 0).size());
	}

	@Test
	public void aSignedUpEntrantRecordsForTheEventsTopic() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperBoyActivity.class).putExtra("type", 1).putExtra("topic", "#boy#");
		SuperBoyActivity activity = screens.open(SuperBoyActivity.class, intent);
		activity.findViewById(R.id.textview_bottom_right).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaRecorderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Superboy", next.getStringExtra("theme"));
		assertEquals("#boy#", next.getStringExtra("topic"));
		assertEquals(SuperBoyActivity.SUPER_BOY_RECORD_TIME, next.getIntExtra("RECORD_TIME", 0));
	}
}
