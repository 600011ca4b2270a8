package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.camera.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.vine.po.POMessage;
import com.yixia.vine.po.POSquare;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.message.FragmentMessage;
import com.yixia.vine.ui.my.FansActivity;
import com.yixia.vine.ui.my.FragmentMine;
import com.yixia.vine.ui.my.MyActivity;
import com.yixia.vine.ui.square.FragmentSquareList;
import com.yixia.vine.ui.square.SqureStarAndPeopleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/**
 * The square, message and my tabs of the vine main tabs, each added with no arguments to a vine
 * page as the tabs page adds it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class VineTabsTest {
    private final Screens screens = new Screens();

	private ApiServer server;
	private FragmentBaseActivity host;

	@Before
	public void start() throws Exception {
		server = VineScreens.startServer();
		VineScreens.signIn("tk-u1001", "u1001");
		host = screens.open(FragmentBaseActivity.class);
	}

	@After
	public void stop() {
        screens.close();
		VineScreens.stopServer(server);
	}

	private <F extends Fragment> F showTab(F tab) {
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		return tab;
	}

	@Test
	public void theSquareListsTheCategoriesAndATapOpensOne() throws Exception {
		FragmentSquareList square = showTab(new FragmentSquareList());
		VineScreens.waitFor(() -> square.getCount() > 0);
		assertEquals(POSquare.TYPE_CHANNEL, square.getItem(1).contentType);
		ListView list = (ListView) host.findViewById(android.R.id.list);
		GridView grid = (GridView) square.getView(1, null, list).findViewById(R.id.channel_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		View funny = grid.getAdapter().getView(1, null, grid);
		assertEquals("Funny", ((TextView) funny.findViewById(R.id.category_name)).getText().toString());
		funny.performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(SqureStarAndPeopleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("category", 0));
		assertEquals("Funny", next.getStringExtra("title"));
	}

	@Test
	public void aSquareBannerGivesTheTokenOnlyToTheSitesOwnPages() throws Exception {
		// the server is down, so the square shows the page it last stored: two link banners
		server.failWith(500);
		com.yixia.vine.utils.Utils.putSharePreference(host, "cache", "square_data", "{\"status\":200,\"result\":{\"hotactes\":["
				+ "{\"type\":\"url\",\"url\":{\"url\":\"https://m.videoapp.example/act.html?id=7\",\"title\":\"Own\"}},"
				+ "{\"type\":\"url\",\"url\":{\"url\":\"https://shop.example/item\",\"title\":\"Shop\"}}]}}");
		FragmentSquareList square = showTab(new FragmentSquareList());
		VineScreens.waitFor(() -> square.getCount() > 0);
		android.widget.AdapterView<?> banners = (android.widget.AdapterView<?>) host.findViewById(R.id.focusGallery);
		banners.performItemClick(null, 0, 0);
		assertEquals("https://m.videoapp.example/act.html?id=7&token=tk-u1001", shadowOf(host).getNextStartedActivity().getDataString());
		banners.performItemClick(null, 1, 1);
		assertEquals("https://shop.example/item", shadowOf(host).getNextStartedActivity().getDataString());
	}

	@Test
	public void theMessagesListTheFansFollowsAndAnIconOpensTheFan() throws Exception {
		FragmentMessage messages = showTab(new FragmentMessage());
		VineScreens.waitFor(() -> messages.getCount() > 0);
		assertEquals(2, messages.getCount());
		POMessage first = messages.getItem(0);
		assertEquals("follow", first.type);
		assertEquals("u1002", first.fromUser.suid);
		View row = messages.getView(0, null, (ListView) host.findViewById(android.R.id.list));
		assertEquals("Wang Tao", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
		row.findViewById(R.id.icon).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(MyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("u1002", next.getStringExtra("suid"));
	}

	@Test
	public void theMyTabShowsTheUsersCountsFromTheServerAndOpensHisFans() throws Exception {
		// the upload service the tabs page starts, which the tab binds
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), UploaderService.class),
				Robolectric.setupService(UploaderService.class).onBind(null));
		FragmentMine mine = showTab(new FragmentMine());
		mine.setUserVisibleHint(true);
		TextView fans = (TextView) host.findViewById(R.id.my_fans);
		VineScreens.waitFor(() -> "2".equals(fans.getText().toString()));
		assertEquals("2", fans.getText().toString());
		assertEquals("1", ((TextView) host.findViewById(R.id.my_attention)).getText().toString());
		assertEquals("Lin Xiao", ((TextView) host.findViewById(R.id.my_nickname)).getText().toString());
		host.findViewById(R.id.mine_fans_layout).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(FansActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("u1001", next.getStringExtra("suid"));
	}
}
