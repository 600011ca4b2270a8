package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.yixia.vine.api.SnsAPI;
import com.yixia.vine.service.MessageService;
import com.yixia.vine.ui.setting.MessageSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The remind poll: started for a signed-in user, it turns the server's new fans (by the follow graph) into a notification. */
@RunWith(RobolectricTestRunner.class)
public class VineMessageServiceTest {
    private final Screens screens = new Screens();

	private ApiServer server;

	@Before
	public void start() throws Exception {
		server = VineScreens.startServer();
		VineScreens.signIn("tk-u1001", "u1001");
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
	}

	@After
	public void stop() {
        screens.close();
		VineScreens.stopServer(server);
	}

	@Test
	public void aSignedInStartRunsThePollThatNotifiesNewFans() throws Exception {
		// of the two fans, one follows again (no new fan) and one leaves
		SnsAPI.follow("u1001", "tk-u1003");
		SnsAPI.deleteFollow("u1001", "tk-u1002");
		screens.keep(Robolectric.buildActivity(MessageSettingActivity.class).setup());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(started);
		assertEquals(MessageService.class.getName(), started.getComponent().getClassName());

		Robolectric.buildService(MessageService.class, started).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		VineScreens.waitFor(() -> shadowOf(nm).getNotification(MessageService.FANS_NOTIFY) != null);
		assertEquals(1, shadowOf(nm).getNotification(MessageService.FANS_NOTIFY).number);
	}
}
