package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.vine.ui.login.BindPhoneActivity;
import com.yixia.vine.ui.login.HelpActivity;
import com.yixia.vine.ui.login.HelpActivitySuperBoy;
import com.yixia.vine.ui.square.SuperBoyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The vine start guides: their pages, then a user without a phone is asked to bind one, or the event page opens. */
@RunWith(RobolectricTestRunner.class)
public class VineGuideTest {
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
	public void leavingTheGuideWithoutAPhoneLeadsToPhoneBinding() {
		HelpActivity guide = screens.open(HelpActivity.class);
		assertEquals(3, ((Gallery) guide.findViewById(R.id.focusGallery)).getCount());
		guide.finish();
		Intent bind = shadowOf(guide).getNextStartedActivity();
		assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
		BindPhoneActivity screen = screens.open(BindPhoneActivity.class, bind);
		screen.findViewById(R.id.next_step).performClick();
		Intent phone = shadowOf(screen).getNextStartedActivity();
		assertEquals(PhoneRegisterActivity.class.getName(), phone.getComponent().getClassName());
		assertEquals(4, phone.getIntExtra("type", 0));
	}

	@Test
	public void theEventGuidesLastPageOpensTheEventInsteadOfPhoneBinding() {
		HelpActivitySuperBoy guide = screens.open(HelpActivitySuperBoy.class);
		Gallery pages = guide.findViewById(R.id.focusGallery);
		assertEquals(3, pages.getCount());
		pages.getAdapter().getView(2, null, pages).findViewById(R.id.textview).performClick();
		Intent event = shadowOf(guide).getNextStartedActivity();
		assertEquals(SuperBoyActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("AppStartFromSina", event.getStringExtra("from"));
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
	}
}
