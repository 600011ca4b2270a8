package com.yixia.videoeditor.ui.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.Settings;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import tv.garvoza.play.Screens;

/** Each privacy entry opens the system's details page of this app. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void anEntryOpensTheAppsSystemSettings() {
        PrivacySettingActivity a = screens.open(PrivacySettingActivity.class);
        a.findViewById(R.id.btn_2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + a.getPackageName(), next.getData().toString());
    }
}
