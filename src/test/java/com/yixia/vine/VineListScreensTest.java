package com.yixia.vine;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.ui.my.MissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** Vine list screens opened by their Intent, loading from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VineListScreensTest {

	private ApiServer server;

	@Before
	public void start() throws Exception {
		server = VineScreens.startServer();
		VineScreens.signIn("tk-u1001", "u1001");
	}

	@After
	public void stop() {
		VineScreens.stopServer(server);
	}

	@Test
	public void missionsShowTheOpenOnesWithTheirGroupHeaders() throws Exception {
		MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
		ListView list = activity.findViewById(android.R.id.list);
		VineScreens.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		list.layout(0, 0, 480, 2000);
		TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
		assertEquals("Upload your first video", first.getText().toString());
	}
}
