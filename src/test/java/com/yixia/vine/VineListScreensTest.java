package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.feed.ThreadStartersActivity;
import com.yixia.vine.ui.my.ChangeNameActivity;
import com.yixia.vine.ui.my.CoverActivity;
import com.yixia.vine.ui.setting.FeedbackActivity;
import com.yixia.vine.ui.my.MissionActivity;
import com.yixia.vine.ui.square.SqureStarAndPeopleActivity;
import com.yixia.vine.ui.square.SubscriptionManagerActivity;
import com.yixia.vine.ui.square.VideoCategoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** Vine screens opened by their Intent, loading from and writing to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VineListScreensTest {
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
	public void missionsShowTheOpenOnesWithTheirGroupHeaders() throws Exception {
		MissionActivity activity = screens.open(MissionActivity.class);
		ListView list = activity.findViewById(android.R.id.list);
		VineScreens.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
		assertEquals("Upload your first video", first.getText().toString());
	}

	@Test
	public void aCategoryListsItsVideos() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCategoryActivity.class).putExtra("category", 3)
				.putExtra("title", "Music");
		VideoCategoryActivity activity = screens.open(VideoCategoryActivity.class, intent);
		ListView list = activity.findViewById(android.R.id.list);
		VineScreens.waitFor(() -> list.getAdapter().getCount() == 1);
		TextView nick = list.getAdapter().getView(0, null, list).findViewById(R.id.nickName);
		assertEquals("Lin Xiao", nick.getText().toString());
	}

	@Test
	public void theRecommendedAndTheDaysTopCategoriesListTheServersVideos() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCategoryActivity.class).putExtra("category", 1)
				.putExtra("title", "Hot");
		ListView recommended = screens.open(VideoCategoryActivity.class, intent).findViewById(android.R.id.list);
		VineScreens.waitFor(() -> recommended.getAdapter().getCount() == 4);
		assertEquals("v2001", ((POChannel) recommended.getAdapter().getItem(0)).scid);

		intent.putExtra("category", 2).putExtra("title", "Funny");
		ListView top = screens.open(VideoCategoryActivity.class, intent).findViewById(android.R.id.list);
		VineScreens.waitFor(() -> top.getAdapter().getCount() == 4);
		assertEquals("v2003", ((POChannel) top.getAdapter().getItem(0)).scid);
		assertEquals("v2001", ((POChannel) top.getAdapter().getItem(1)).scid);
	}

	@Test
	public void aVideosRelaysAreListed() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadStartersActivity.class).putExtra("scid", "v2001");
		ThreadStartersActivity activity = screens.open(ThreadStartersActivity.class, intent);
		ListView list = activity.findViewById(android.R.id.list);
		VineScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("v2002", ((POChannel) list.getAdapter().getItem(0)).scid);
		assertEquals("v2003", ((POChannel) list.getAdapter().getItem(1)).scid);
	}

	@Test
	public void subscriptionsShowWhichCategoriesTheUserFollows() throws Exception {
		SubscriptionManagerActivity activity = screens.open(SubscriptionManagerActivity.class);
		ListView list = activity.findViewById(R.id.subsription_listview);
		VineScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void aCategoryPageSubscribesToItsCategoryOnTheServer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SqureStarAndPeopleActivity.class).putExtra("category", 1)
				.putExtra("title", "Hot");
		SqureStarAndPeopleActivity activity = screens.open(SqureStarAndPeopleActivity.class, intent);
		TextView subscribe = activity.findViewById(R.id.titleRightTextView);
		VineScreens.waitFor(() -> subscribe.getVisibility() == android.view.View.VISIBLE);
		assertEquals(activity.getString(R.string.subsription), subscribe.getText().toString());
		subscribe.performClick();
		assertEquals(activity.getString(R.string.subscription_have), subscribe.getText().toString());
		VineScreens.waitFor(() -> server.vine().subscribed("u1001").contains(1));
		assertTrue(server.vine().subscribed("u1001").contains(1));
	}

	@Test
	public void aNewNameIsSavedOnTheServerAndForTheUser() throws Exception {
		ChangeNameActivity activity = screens.open(ChangeNameActivity.class);
		((EditText) activity.findViewById(R.id.rename_name_edt)).setText("River Lin");
		activity.findViewById(R.id.titleRightTextView).performClick();
		VineScreens.waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals("River Lin", server.store().users.get(0).nick);
		assertEquals("River Lin", activity.getSharedPreferences(POUser.TOKEN.USERINFO.toString(), Context.MODE_PRIVATE)
				.getString(POUser.TOKEN.NICK_YIXIA.toString(), ""));
	}

	@Test
	public void aTooShortNameIsRefusedWithoutARequest() {
		ChangeNameActivity activity = screens.open(ChangeNameActivity.class);
		((EditText) activity.findViewById(R.id.rename_name_edt)).setText("ab");
		activity.findViewById(R.id.titleRightTextView).performClick();
		assertTrue(server.requests().stream().noneMatch(r -> r.endsWith("modify-info.json")));
	}

	@Test
	public void coversListTheServersChoices() throws Exception {
		CoverActivity activity = screens.open(CoverActivity.class);
		ListView list = activity.findViewById(android.R.id.list);
		VineScreens.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void theChosenCoverIsKeptOnTheServerAndForTheUser() throws Exception {
		CoverActivity activity = screens.open(CoverActivity.class);
		ListView list = activity.findViewById(android.R.id.list);
		VineScreens.waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		activity.findViewById(R.id.titleRightTextView).performClick();
		VineScreens.waitFor(activity::isFinishing);
		assertEquals("http://img.videoapp.example/cover/c2.jpg", VineApplication.getCurrentUser().cover);
	}

	@Test
	public void feedbackReachesTheServerAndClosesTheScreen() throws Exception {
		FeedbackActivity activity = screens.open(FeedbackActivity.class);
		((EditText) activity.findViewById(R.id.edit_idea)).setText("Please add night mode");
		activity.findViewById(R.id.titleRightTextView).performClick();
		VineScreens.waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals("Please add night mode", server.vine().feedback().get(0));
	}
}
