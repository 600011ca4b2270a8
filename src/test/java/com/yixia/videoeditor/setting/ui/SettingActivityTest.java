package com.yixia.videoeditor.setting.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import tv.garvoza.play.StartTasks;

/** Tapping the 3G upload switch on the settings page stores the new choice in the "setting" preferences. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void tearDown() {
        UserManager.getInstance().setUser(null);
    }

    @Test
    public void the3gSwitchStoresItsChoice() {
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "tk-u1001";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = controller.get();
        assertFalse(PreferenceUtils.getBoolean(screen, "setting", "video_bitrate_3g_600k", false));
        screen.findViewById(R.id.upload_3g_setting).performClick();
        assertTrue(PreferenceUtils.getBoolean(screen, "setting", "video_bitrate_3g_600k", false));
        controller.pause().stop().destroy();
    }
}
