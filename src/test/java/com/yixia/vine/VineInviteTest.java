package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.fragment.FragmentList;
import com.yixia.vine.ui.guide.GuideImportContact;
import com.yixia.vine.ui.my.InviteFriendFromSMSActivity2;
import com.yixia.vine.ui.setting.InviteFriendActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The invite screen's SMS row: the phone's SMS app without a bound phone, the contacts list with one (each contact with an avatar). */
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

	@Test
	@SuppressWarnings("unchecked")
	public void aContactToInviteShowsTheDefaultAvatar() throws Exception {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new VineGuideFriendsTest.AddressBook());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideImportContact.class).putExtra("type", 1);
		GuideImportContact guide = screens.open(GuideImportContact.class, intent);
		guide.findViewById(R.id.import_friends_fromcontact).performClick();
		VineScreens.waitFor(guide::isFinishing);

		InviteFriendFromSMSActivity2 sms = screens.open(InviteFriendFromSMSActivity2.class);
		FragmentList<POUser> list = (FragmentList<POUser>) sms.getSupportFragmentManager().getFragments().get(0);
		VineScreens.waitFor(() -> list.getCount() > 0);
		assertEquals("Grandma", list.getItem(0).nickname);
		ListView rows = sms.findViewById(android.R.id.list);
		VineScreens.waitFor(() -> rows.getChildCount() > 0);
		ImageView icon = rows.getChildAt(0).findViewById(R.id.icon);
		assertNotNull(icon.getDrawable());
	}
}
