package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.login.newui.LoginActivity;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.setting.AccountManageActivity;
import com.yixia.vine.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.garvoza.play.Screens;

/** The saved-accounts screen, opened by its Intent: a tap switches the signed-in vine user; delete mode removes one. */
@RunWith(RobolectricTestRunner.class)
public class VineAccountManageTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

	@Test
	public void tappingASavedAccountSignsItInAndOpensTheTabs() {
		VineApplication.attach(RuntimeEnvironment.getApplication());
		Utils.putSaveAccount(RuntimeEnvironment.getApplication(), user("s1", "first"));
		Utils.putSaveAccount(RuntimeEnvironment.getApplication(), user("s2", "second"));
		AccountManageActivity activity = screens.open(AccountManageActivity.class);
		ListView list = activity.findViewById(R.id.list_view);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getChildAt(1);
		String nick = ((TextView) row.findViewById(R.id.main_text)).getText().toString();
		row.performClick();
		assertEquals(nick, VineApplication.getCurrentUser().nickname);
		assertEquals(FragmentTabsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deletingTheLastAccountSignsOutToTheSignIn() {
		VineApplication.attach(RuntimeEnvironment.getApplication());
		Utils.putSaveAccount(RuntimeEnvironment.getApplication(), user("s1", "only"));
		AccountManageActivity activity = screens.open(AccountManageActivity.class);
		ListView list = activity.findViewById(R.id.list_view);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		activity.findViewById(R.id.titleRight).performClick();
		View row = list.getChildAt(0);
		row.findViewById(R.id.radio_first).performClick();
		row.findViewById(R.id.delete_account).performClick();
		assertTrue(Utils.getSaveAccount().isEmpty());
		assertTrue(activity.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static POUser user(String suid, String nick) {
		POUser user = new POUser();
		user.suid = suid;
		user.nickname = nick;
		user.token = "t-" + suid;
		return user;
	}
}
