package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.po.POSearchHistory;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.fragment.FragmentList;
import com.yixia.vine.ui.my.MyActivity;
import com.yixia.vine.ui.square.SearchActivity;
import com.yixia.vine.ui.square.SquarePeopleActivity;
import com.yixia.vine.ui.square.StarActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The square's search, stars and experts screens, opened by their Intent as the square opens them. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class VineSearchStarsTest {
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
	public void aSearchShowsTheMatchingVideosAndUsersAndIsKept() throws Exception {
		SearchActivity activity = screens.open(SearchActivity.class);
		SearchActivity.FragmentSearch search = (SearchActivity.FragmentSearch) activity.getSupportFragmentManager().getFragments().get(0);
		((EditText) activity.findViewById(android.R.id.edit)).setText("ta");
		activity.findViewById(R.id.search_button).performClick();
		VineScreens.waitFor(() -> search.getCount() > 0);
		assertEquals(1, search.getCount());
		assertEquals("v2004", search.getItem(0).scid);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.users_layout).getVisibility());
		assertEquals("Wang Tao", ((TextView) activity.findViewById(R.id.text1)).getText().toString());
		assertNotNull(new DbHelper<POSearchHistory>().query(POSearchHistory.class, "key", "ta"));
		activity.findViewById(R.id.icon1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("u1002", next.getStringExtra("suid"));
	}

	@Test
	public void theStarsListTheOtherUsersAndOpenTheirPage() throws Exception {
		StarActivity activity = screens.open(StarActivity.class);
		FragmentList<POUser> list = (FragmentList<POUser>) activity.getSupportFragmentManager().getFragments().get(0);
		assertEquals(set("Wang Tao", "Chen Yu"), nicks(list));
		list.onItemClick(null, null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(list.getItem(0).suid, next.getStringExtra("suid"));
	}

	@Test
	public void theExpertsAreListedAndTheirFirstPageKeptForOffline() throws Exception {
		SquarePeopleActivity activity = screens.open(SquarePeopleActivity.class);
		FragmentList<POUser> list = (FragmentList<POUser>) activity.getSupportFragmentManager().getFragments().get(0);
		assertEquals(set("Wang Tao", "Chen Yu"), nicks(list));
		assertEquals(2, new DbHelper<POUser>().queryForAll(POUser.class, "dataCacheType", 1).size());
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
