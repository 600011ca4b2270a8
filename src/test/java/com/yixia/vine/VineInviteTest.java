package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yixia.videoeditor.R;
import com.yixia.vine.ui.my.InviteFriendFromSMSActivity2;
import com.yixia.vine.ui.setting.InviteFriendActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The invite screen's SMS row: the phone's SMS app without a bound phone, the contacts list with one. */
@RunWith(RobolectricTestRunner.class)
public class VineInviteTest {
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
	public void smsInviteGoesToTheSmsAppUnlessAPhoneIsBound() {
		InviteFriendActivity2 invite = screens.open(InviteFriendActivity2.class);
		VineApplication.getCurrentUser().phone = "";
		invite.findViewById(R.id.sendSms).performClick();
		Intent sms = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		VineApplication.getCurrentUser().phone = "13800000000";
		invite.findViewById(R.id.sendSms).performClick();
		assertEquals(InviteFriendFromSMSActivity2.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
		invite.finish();
	}
}
