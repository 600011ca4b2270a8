package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.po.POThemeSeries;
import com.yixia.vine.ui.record.theme.ThemeActivity;
import com.yixia.vine.ui.record.theme.ThemeDetailActivity;
import com.yixia.vine.ui.record.theme.ThemeDownloadedActivity;
import com.yixia.vine.utils.image.ImageCache;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The theme screens: the downloaded list, the server's list it links to, and a series' page. */
@RunWith(RobolectricTestRunner.class)
public class VineThemesTest {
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

	private static ListAdapter items(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private ThemeActivity openOnlineList() throws Exception {
		ThemeDownloadedActivity downloaded = screens.open(ThemeDownloadedActivity.class);
		downloaded.findViewById(R.id.titleRightTextView).performClick();
		Intent next = shadowOf(downloaded).getNextStartedActivity();
		ThemeActivity online = screens.open(ThemeActivity.class, next);
		ListView list = online.findViewById(android.R.id.list);
		VineScreens.waitFor(() -> list.getAdapter() != null && items(list).getCount() == 2);
		return online;
	}

	@Test
	public void theDownloadedListShowsTheDefaultAndTheSeriesWhoseArchiveIsHere() throws Exception {
		File dir = ImageCache.getDiskCacheDir(RuntimeEnvironment.getApplication(), "Theme");
		dir.mkdirs();
		new File(dir, "s2.zip").createNewFile();
		ThemeDownloadedActivity activity = screens.open(ThemeDownloadedActivity.class);
		ListView list = activity.findViewById(android.R.id.list);
		VineScreens.waitFor(() -> list.getAdapter() != null && items(list).getCount() == 2);
		assertEquals("default", ((POThemeSeries) items(list).getItem(0)).sthid);
		assertEquals("Winter", ((POThemeSeries) items(list).getItem(1)).name);
	}

	@Test
	public void theOnlineListShowsTheServersSeries() throws Exception {
		ListView list = openOnlineList().findViewById(android.R.id.list);
		assertEquals("Summer", ((POThemeSeries) items(list).getItem(0)).name);
		assertEquals("Winter", ((POThemeSeries) items(list).getItem(1)).name);
	}

	@Test
	public void aSeriesOpensItsPageWithItsSkins() throws Exception {
		ThemeActivity online = openOnlineList();
		ListView list = online.findViewById(android.R.id.list);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent next = shadowOf(online).getNextStartedActivity();
		assertEquals(ThemeDetailActivity.class.getName(), next.getComponent().getClassName());
		ThemeDetailActivity detail = screens.open(ThemeDetailActivity.class, next);
		assertEquals("Summer", ((TextView) detail.findViewById(R.id.titleText)).getText().toString());
		ListView skins = detail.findViewById(android.R.id.list);
		VineScreens.waitFor(() -> skins.getAdapter() != null && items(skins).getCount() == 1);
		assertEquals(1, items(skins).getCount());
	}
}
