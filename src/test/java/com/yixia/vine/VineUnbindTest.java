package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yixia.videoeditor.R;
import com.yixia.vine.ui.my.AddFriendsActivity;
import com.yixia.vine.ui.my.UnBindWeiboActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** A bound Tencent account is unbound from the bound-accounts screen. */
@RunWith(RobolectricTestRunner.class)
public class VineUnbindTest {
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
	public void unbindingTencentClearsTheBindingAndLeaves() throws Exception {
		AddFriendsActivity accounts = screens.open(AddFriendsActivity.class);
		VineApplication.getCurrentUser().isQq = true;
		accounts.findViewById(R.id.add_friends_tencent).performClick();
		Intent unbind = shadowOf(accounts).getNextStartedActivity();
		assertEquals(3, unbind.getIntExtra("type", 0));
		UnBindWeiboActivity screen = screens.open(UnBindWeiboActivity.class, unbind);
		screen.findViewById(R.id.next_step).performClick();
		assertFalse(VineApplication.getCurrentUser().isQq);
		assertTrue(screen.isFinishing());
		VineScreens.waitFor(() -> !server.vine().unbound().isEmpty());
		assertEquals("[u1001:2]", server.vine().unbound().toString());
		accounts.finish();
	}
}
