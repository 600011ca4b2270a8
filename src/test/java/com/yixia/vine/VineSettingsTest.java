package com.yixia.vine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;

import com.yixia.videoeditor.R;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.setting.MessageSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.garvoza.play.Screens;

/** Vine settings screens, opened by their Intent inside the program's Application. */
@RunWith(RobolectricTestRunner.class)
public class VineSettingsTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

	@Test
	public void messageSettingsStoreTheSwitchedOffReminder() {
		MessageSettingActivity activity = screens.open(MessageSettingActivity.class);
		assertNotNull(VineApplication.getInstance());
		CheckBox fans = activity.findViewById(R.id.message_fans);
		assertTrue(fans.isChecked());
		fans.performClick();
		assertFalse(activity.getSharedPreferences(POUser.TOKEN.USERINFO.toString(), Context.MODE_PRIVATE)
				.getBoolean("notification_fans", true));
	}
}
