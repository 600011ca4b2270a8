package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.login.ui.RecommendActivity;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.fragment.FragmentList;
import com.yixia.vine.ui.guide.GuideImportContact;
import com.yixia.vine.ui.guide.GuideImportContactNext;
import com.yixia.vine.ui.guide.GuideWeiboFriendsActivity;
import com.yixia.vine.ui.guide.WeiboBindActivity;
import com.yixia.vine.ui.message.GuideImportContactNext2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The new user's friend guide: the address book and the Weibo friends, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class VineGuideFriendsTest {
    private final Screens screens = new Screens();

	private ApiServer server;

	@Before
	public void start() throws Exception {
		server = VineScreens.startServer();
	}

	@After
	public void stop() {
        screens.close();
		VineScreens.stopServer(server);
	}

	@Test
	public void importingTheAddressBookUploadsItAndListsWhoIsOnTheServiceAndWhomToInvite() throws Exception {
		VineScreens.signIn("tk-u1001", "u1001");
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new AddressBook());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideImportContact.class).putExtra("type", 1);
		GuideImportContact guide = screens.open(GuideImportContact.class, intent);
		guide.findViewById(R.id.import_friends_fromcontact).performClick();
		VineScreens.waitFor(guide::isFinishing);
		String upload = server.vine().contactUpload("u1001");
		assertNotNull(upload);
		assertNotEquals("null", upload);
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(GuideImportContactNext2.class.getName(), next.getComponent().getClassName());

		GuideImportContactNext2 contacts = screens.open(GuideImportContactNext2.class, next);
		FragmentList<POUser> list = (FragmentList<POUser>) contacts.getSupportFragmentManager().getFragments().get(0);
		VineScreens.waitFor(() -> list.getCount() > 1);
		assertEquals(2, list.getCount());
		assertEquals("Wang Tao", list.getItem(0).nickname);
		assertTrue(list.getItem(0).isFriends);
		assertEquals("Grandma", list.getItem(1).nickname);
		assertEquals("13900000002", list.getItem(1).phone);
		assertFalse(list.getItem(1).isFriends);
	}

	@Test
	public void theContactsOnTheServiceComeTickedAndAreFollowedOnNext() throws Exception {
		VineScreens.signIn("tk-u1002", "u1002");
		GuideImportContactNext activity = screens.open(GuideImportContactNext.class);
		FragmentList<POUser> list = (FragmentList<POUser>) activity.getSupportFragmentManager().getFragments().get(0);
		VineScreens.waitFor(() -> list.getCount() > 0);
		assertEquals("Chen Yu", list.getItem(0).nickname);
		assertTrue(list.getItem(0).checked);
		activity.findViewById(R.id.titleRightTextView).performClick();
		Intent next = LiveServer.waitForStart(WeiboBindActivity.class);
		assertTrue(server.vine().following("u1002", "u1003"));
		assertEquals(WeiboBindActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void theWeiboFriendsLeftTickedAreFollowedAndTheGuideGoesOnToRecommendations() throws Exception {
		VineScreens.signIn("tk-u1001", "u1001");
		GuideWeiboFriendsActivity activity = screens.open(GuideWeiboFriendsActivity.class);
		FragmentList<POUser> list = (FragmentList<POUser>) activity.getSupportFragmentManager().getFragments().get(0);
		VineScreens.waitFor(() -> list.getCount() > 1);
		assertEquals("Chen Yu", list.getItem(1).nickname);
		ListView rows = activity.findViewById(android.R.id.list);
		rows.performItemClick(null, 1, 0);
		assertFalse(list.getItem(1).checked);
		assertTrue(list.getItem(0).checked);
		activity.findViewById(R.id.titleRightTextView).performClick();
		Intent next = LiveServer.waitForStart(RecommendActivity.class);
		assertTrue(server.vine().following("u1001", "u1002"));
		assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
	}

	/** The phone's address book: two contacts, each with one number. */
	public static final class AddressBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
				phones.addRow(new Object[] {selection.endsWith("=1") ? "+86 138-0000-1002" : "139 0000 0002"});
				return phones;
			}
			MatrixCursor contacts = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
			contacts.addRow(new Object[] {"1", "Wang Tao"});
			contacts.addRow(new Object[] {"2", "Grandma"});
			return contacts;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
