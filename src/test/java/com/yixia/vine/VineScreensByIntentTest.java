package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.fragment.FragmentList;
import com.yixia.vine.ui.login.AppStartFromSina2;
import com.yixia.vine.ui.guide.GuideImportContact;
import com.yixia.vine.ui.guide.WeiboBindActivity;
import com.yixia.vine.ui.login.CheckPhoneActivity;
import com.yixia.vine.ui.my.FansActivity;
import com.yixia.vine.ui.my.DraftsActivity;
import com.yixia.vine.ui.my.FollowActivity;
import com.yixia.vine.ui.record.VideoPreviewActivity;
import com.yixia.vine.ui.square.SquareStarActivity;
import com.yixia.vine.ui.square.TopicDetailActivity;
import com.yixia.vine.ui.square.VideoRandomActivity;
import com.yixia.vine.ui.weibo.WeiboCallShareActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** Vine screens opened by their Intent against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class VineScreensByIntentTest {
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
	public void theTextedCodeSignsThePhoneInAndOpensTheTabs() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckPhoneActivity.class)
				.putExtra(CheckPhoneActivity.TYPE, CheckPhoneActivity.login_type).putExtra("phone_number", "13800001002");
		CheckPhoneActivity activity = screens.open(CheckPhoneActivity.class, intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		activity.findViewById(R.id.send_captcha).performClick();
		VineScreens.waitFor(() -> server.my().captchaFor("13800001002") != null);
		((EditText) activity.findViewById(R.id.captcha)).setText(server.my().captchaFor("13800001002"));
		activity.findViewById(R.id.next_step).performClick();
		VineScreens.waitFor(activity::isFinishing);
		assertEquals("tk-u1002", VineApplication.getCurrentUser().token);
		assertEquals(FragmentTabsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongCodeKeepsThePhoneSignedOut() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckPhoneActivity.class)
				.putExtra(CheckPhoneActivity.TYPE, CheckPhoneActivity.login_type).putExtra("phone_number", "13800001002");
		CheckPhoneActivity activity = screens.open(CheckPhoneActivity.class, intent);
		((EditText) activity.findViewById(R.id.captcha)).setText("0000");
		activity.findViewById(R.id.next_step).performClick();
		VineScreens.waitFor(() -> "wrong captcha".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!activity.isFinishing());
		assertEquals("tk-u1001", VineApplication.getUserToken());
	}

	@Test
	public void bindingAPhoneKeepsItOnTheUserAndGoesOnToImportFriends() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckPhoneActivity.class)
				.putExtra(CheckPhoneActivity.TYPE, CheckPhoneActivity.bind_from_account_manage_type).putExtra("phone_number", "13800001009");
		CheckPhoneActivity activity = screens.open(CheckPhoneActivity.class, intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		activity.findViewById(R.id.send_captcha).performClick();
		VineScreens.waitFor(() -> server.my().captchaFor("13800001009") != null);
		((EditText) activity.findViewById(R.id.captcha)).setText(server.my().captchaFor("13800001009"));
		activity.findViewById(R.id.next_step).performClick();
		VineScreens.waitFor(activity::isFinishing);
		assertEquals("13800001009", VineApplication.getCurrentUser().phone);
		assertEquals(GuideImportContact.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void skippingTheWeiboBindOpensTheRecommendations() throws Exception {
		WeiboBindActivity activity = screens.open(WeiboBindActivity.class);
		activity.findViewById(R.id.titleRightTextView).performClick();
		assertEquals(com.yixia.videoeditor.login.ui.RecommendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theWeiboLandingOpensTheShareListOfACategory() throws Exception {
		AppStartFromSina2 landing = screens.open(AppStartFromSina2.class);
		landing.findViewById(R.id.girl).performClick();
		Intent next = shadowOf(landing).getNextStartedActivity();
		assertEquals(WeiboCallShareActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("category", -1));
		WeiboCallShareActivity share = screens.open(WeiboCallShareActivity.class, next);
		assertEquals(next.getStringExtra("title"), ((TextView) share.findViewById(R.id.titleText)).getText().toString());
	}

	@Test
	public void theWeiboLandingOpenedFromTheEditorOutlivesTheUserInfoAnswer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppStartFromSina2.class)
				.putExtra("from", "VideoEditActivity").putExtra("videoPath", "/videos/v1.mp4");
		AppStartFromSina2 landing = screens.open(AppStartFromSina2.class, intent);
		int[] ticks = { 0 };
		VineScreens.waitFor(() -> ++ticks[0] > 80);
		assertTrue(landing.findViewById(R.id.my_video) == null);
	}

	@Test
	public void theWeiboLandingHearsOnlyTheAppsOwnBroadcasts() throws Exception {
		AppStartFromSina2 landing = screens.open(AppStartFromSina2.class);
		int flags = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getIntentFilter().hasAction("com.yixia.videoeditor.weibo.call")) {
				flags = wrapper.flags;
			}
		}
		assertTrue((flags & Context.RECEIVER_NOT_EXPORTED) != 0);
		landing.sendBroadcast(new Intent("com.yixia.videoeditor.weibo.call.acitivity.finish"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(landing.isFinishing());
	}

	@Test
	public void fansListsTheUsersFollowers() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansActivity.class).putExtra("suid", "u1001");
		FansActivity activity = screens.open(FansActivity.class, intent);
		assertEquals(set("Wang Tao", "Chen Yu"), nicks(activity.getSupportFragmentManager().getFragments().get(0)));
	}

	@Test
	public void followListsWhomTheUserFollows() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class).putExtra("suid", "u1001");
		FollowActivity activity = screens.open(FollowActivity.class, intent);
		assertEquals(set("Chen Yu"), nicks(activity.getSupportFragmentManager().getFragments().get(0)));
	}

	@Test
	public void aTopicShowsTheVideosNamingIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topic", "#food#");
		TopicDetailActivity activity = screens.open(TopicDetailActivity.class, intent);
		VineScreens.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
		FragmentList<com.yixia.vine.po.POChannel> list = (FragmentList<com.yixia.vine.po.POChannel>) activity.getSupportFragmentManager().getFragments().get(0);
		VineScreens.waitFor(() -> list.getCount() > 0);
		assertEquals(1, list.getCount());
		assertEquals("v2002", list.getItem(0).scid);
	}

	@Test
	public void theRandomPageFillsItsGridFromTheServer() throws Exception {
		VideoRandomActivity activity = screens.open(VideoRandomActivity.class);
		GridView grid = activity.findViewById(R.id.video_random_gridview);
		VineScreens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		assertEquals(4, grid.getAdapter().getCount());
	}

	@Test
	public void theStarsListShowsTheOtherUsersWithTheirRelation() throws Exception {
		SquareStarActivity activity = screens.open(SquareStarActivity.class);
		FragmentList<POUser> list = (FragmentList<POUser>) activity.getSupportFragmentManager().getFragments().get(0);
		assertEquals(set("Wang Tao", "Chen Yu"), nicks(list));
		for (int i = 0; i < list.getCount(); i++) {
			assertEquals("u1003".equals(list.getItem(i).suid) ? 3 : 2, list.getItem(i).relation);
		}
	}

	@Test
	public void draftsListTheUsersOwnAndOpenOneInThePreview() throws Exception {
		VineApplication.attach(RuntimeEnvironment.getApplication());
		new com.yixia.vine.db.DbHelper<com.yixia.vine.po.PODrafts>().create(draft("u1001", "/drafts/d1", "mine"));
		new com.yixia.vine.db.DbHelper<com.yixia.vine.po.PODrafts>().create(draft("u1002", "/drafts/d2", "theirs"));
		DraftsActivity activity = screens.open(DraftsActivity.class);
		FragmentList<com.yixia.vine.po.PODrafts> list = (FragmentList<com.yixia.vine.po.PODrafts>) activity.getSupportFragmentManager().getFragments().get(0);
		VineScreens.waitFor(() -> list.getCount() > 0);
		assertEquals(1, list.getCount());
		list.onItemClick(null, null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPreviewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("/drafts/d1/d1.mp4", next.getStringExtra("url"));
	}

	@Test
	public void theUserPageShowsTheProgramsFragmentMyInTheVineHost() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.yixia.vine.ui.my.MyActivity.class).putExtra("suid", "u1001");
		com.yixia.vine.ui.my.MyActivity activity = screens.open(com.yixia.vine.ui.my.MyActivity.class, intent);
		shadowOf(Looper.getMainLooper()).idle();
		com.yixia.vine.ui.my.FragmentMyTabs tabs = (com.yixia.vine.ui.my.FragmentMyTabs) activity.getSupportFragmentManager().findFragmentByTag("single_pane");
		Fragment page = tabs.getChildFragmentManager().getFragments().get(0);
		assertTrue(page instanceof com.yixia.videoeditor.my.ui.FragmentMy);
		assertTrue(page.isAdded() && page.getView() != null);
	}

	@Test
	public void theEventPageShowsItsVideoPages() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.yixia.vine.ui.square.ActivityActivity.class)
				.putExtra("stpid", "t1").putExtra("title", "Event").putExtra("imgUrl", "");
		com.yixia.vine.ui.square.ActivityActivity activity = screens.open(com.yixia.vine.ui.square.ActivityActivity.class, intent);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment page = activity.getFragment().getChildFragmentManager().getFragments().get(0);
		assertTrue(page instanceof com.yixia.vine.ui.square.ActivityActivity.FragmentActivity && page.getView() != null);
	}

	private static com.yixia.vine.po.PODrafts draft(String suid, String path, String title) {
		com.yixia.vine.po.PODrafts d = new com.yixia.vine.po.PODrafts();
		d.suid = suid;
		d.videoPath = path;
		d.title = title;
		d.updatetime = System.currentTimeMillis();
		return d;
	}

	@SuppressWarnings("unchecked")
	private static Set<String> nicks(Fragment fragment) throws Exception {
		return nicks((FragmentList<POUser>) fragment);
	}

	private static Set<String> nicks(FragmentList<POUser> list) throws Exception {
		VineScreens.waitFor(() -> list.getCount() > 0);
		Set<String> nicks = new HashSet<>();
		for (int i = 0; i < list.getCount(); i++) {
			nicks.add(list.getItem(i).nickname);
		}
		return nicks;
	}

	private static Set<String> set(String... values) {
		return new HashSet<>(java.util.Arrays.asList(values));
	}
}
